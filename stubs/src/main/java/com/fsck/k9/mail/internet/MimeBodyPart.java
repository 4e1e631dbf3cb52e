/*
 * Stands in for com.fsck.k9.mail.internet.MimeBodyPart of the K-9 mail library (not served): one
 * body part inside a message, read through Jakarta Mail.
 */
package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.Part;

public class MimeBodyPart implements Part {
    private final jakarta.mail.Part part;

    public MimeBodyPart(jakarta.mail.Part part) {
        this.part = part;
    }

    jakarta.mail.Part getJakartaPart() {
        return part;
    }

    @Override
    public Body getBody() {
        return new PartBody(part);
    }

    @Override
    public String getContentId() {
        String id = PartBody.header(part, "Content-ID");
        if (id == null) {
            return null;
        }
        id = id.trim();
        if (id.startsWith("<") && id.endsWith(">")) {
            id = id.substring(1, id.length() - 1);
        }
        return id;
    }

    @Override
    public String getMimeType() {
        return PartBody.mimeTypeOf(part);
    }

    @Override
    public String getDisposition() {
        return PartBody.header(part, "Content-Disposition");
    }

    @Override
    public String getContentType() {
        return PartBody.header(part, "Content-Type");
    }

    /** The file name from Content-Disposition or Content-Type, decoded. */
    public String getFileName() {
        try {
            String name = part.getFileName();
            return name == null ? null : jakarta.mail.internet.MimeUtility.decodeText(name);
        } catch (Exception e) {
            return null;
        }
    }
}
