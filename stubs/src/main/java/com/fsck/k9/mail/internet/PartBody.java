/*
 * Part of the stand-in for the K-9 mail library's MIME classes (not served): the Body of a part,
 * read through Jakarta Mail, and the header helpers the parts share.
 */
package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.MessagingException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

class PartBody implements Body {
    private final jakarta.mail.Part part;

    PartBody(jakarta.mail.Part part) {
        this.part = part;
    }

    jakarta.mail.Part getPart() {
        return part;
    }

    @Override
    public InputStream getInputStream() throws MessagingException {
        try {
            // Jakarta Mail removes the transfer encoding from this stream. A K-9 Body stream can
            // still carry it, to be decoded by MimeUtility.decodeBody.
            return part.getInputStream();
        } catch (IOException | jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to read part", e);
        }
    }

    static String header(jakarta.mail.Part part, String name) {
        try {
            String[] values = part.getHeader(name);
            return values == null || values.length == 0 ? null : values[0];
        } catch (jakarta.mail.MessagingException e) {
            return null;
        }
    }

    static String mimeTypeOf(jakarta.mail.Part part) {
        try {
            String type = part.getContentType();
            if (type == null) {
                return "text/plain";
            }
            int semi = type.indexOf(';');
            return (semi >= 0 ? type.substring(0, semi) : type).trim().toLowerCase(Locale.US);
        } catch (jakarta.mail.MessagingException e) {
            return "text/plain";
        }
    }
}
