/*
 * Stands in for com.fsck.k9.mail.Part of the K-9 mail library (not served): one node of a MIME
 * tree (the message itself or one of its body parts).
 */
package com.fsck.k9.mail;

public interface Part {
    /** Null while the content has not been downloaded. */
    Body getBody();

    String getContentId();

    /** Lower-case type such as "text/html". */
    String getMimeType();

    String getDisposition();

    String getContentType();
}
