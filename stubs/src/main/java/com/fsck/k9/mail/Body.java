/*
 * Stands in for com.fsck.k9.mail.Body of the K-9 mail library (not served): the decoded content of
 * a part.
 */
package com.fsck.k9.mail;

import java.io.InputStream;

public interface Body {
    InputStream getInputStream() throws MessagingException;
}
