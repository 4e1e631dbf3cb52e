package com.belrebex.mail.model;

import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.Part;
import com.fsck.k9.mail.internet.MimeBodyPart;

/**
 * A body part of a mail in the local store (an attachment or an inline picture), with the mail it
 * belongs to.
 */
public class ImapPart implements Part {
    private final MimeBodyPart part;
    private final MailMessage owner;

    public ImapPart(MimeBodyPart part, MailMessage owner) {
        this.part = part;
        this.owner = owner;
    }

    public MailMessage getOwnerMessage() {
        return owner;
    }

    public MailMessage getMessage() {
        return owner;
    }

    public String getFileName() {
        return part.getFileName();
    }

    @Override
    public Body getBody() {
        return part.getBody();
    }

    @Override
    public String getContentId() {
        return part.getContentId();
    }

    @Override
    public String getMimeType() {
        return part.getMimeType();
    }

    @Override
    public String getDisposition() {
        return part.getDisposition();
    }

    @Override
    public String getContentType() {
        return part.getContentType();
    }
}
