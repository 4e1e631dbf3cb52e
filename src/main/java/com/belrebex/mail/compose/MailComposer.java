/*
 * Collects the parts of an outgoing mail through chained setters, then build assembles a
 * jakarta.mail MimeMessage and wraps it in the k9 MimeMessage type that build returns. The body is
 * produced twice, as HTML and as plain text, each with the signature and template appended in the
 * same order. Attachments are read through the content resolver only when build runs, so their
 * uris must still be readable then. The setters can be called in any order; only the state at
 * build time counts.
 */
package com.belrebex.mail.compose;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.mail.model.AttachmentInfo;
import com.belrebex.mail.util.TextConverter;
import com.belrebex.mail.vo.Identity;
import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.internet.MimeMessage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import jakarta.activation.DataHandler;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

/**
 * Builds a mail to send from what was written: addresses, subject, the typed text, the signature
 * and the template (quoted mail or a ready-made body) below it, and the attachments. An HTML mail
 * carries a plain text copy beside the HTML.
 */
public class MailComposer {
    private final Context context;
    private String subject;
    private Address[] to;
    private Address[] cc;
    private Address[] bcc;
    private Identity identity;
    private String messageId;
    /**
     * Defaults: an HTML body, empty text, no attachments, and sending now rather than saving as a
     * draft.
     */
    private List<AttachmentInfo> attachments = new ArrayList<>();
    private BodyType bodyType = BodyType.HTML;
    private String text = "";
    private String signature;
    private boolean signatureEnabled;
    private boolean sendNow = true;
    private ComposeMail template;

    public MailComposer(Context context) {
        this.context = context;
    }

    public MailComposer setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public MailComposer setTo(Address[] to) {
        this.to = to;
        return this;
    }

    public MailComposer setCc(Address[] cc) {
        this.cc = cc;
        return this;
    }

    public MailComposer setBcc(Address[] bcc) {
        this.bcc = bcc;
        return this;
    }

    public MailComposer setIdentity(Identity identity) {
        this.identity = identity;
        return this;
    }

    public MailComposer setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    /** The files to attach (uri and name of each). */
    public MailComposer setAttachments(ArrayList attachments) {
        // Null gives an empty list; the raw list is taken as given and its items are used as
        // AttachmentInfo in build.
        this.attachments = attachments == null ? new ArrayList<AttachmentInfo>() : attachments;
        return this;
    }

    public MailComposer setBodyType(BodyType bodyType) {
        this.bodyType = bodyType;
        return this;
    }

    public MailComposer setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public MailComposer appendSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public MailComposer setSignatureEnabled(boolean signatureEnabled) {
        this.signatureEnabled = signatureEnabled;
        return this;
    }

    /** False builds the mail as a draft: it is marked DRAFT. */
    public MailComposer setSendNow(boolean sendNow) {
        this.sendNow = sendNow;
        return this;
    }

    public MailComposer setTemplate(ComposeMail template) {
        this.template = template;
        return this;
    }

    /**
     * The typed text and the signature are converted to HTML, while the template is already HTML
     * and is appended unchanged. The signature counts only when it is enabled and not empty.
     */
    private String htmlBody() {
        StringBuilder html = new StringBuilder(TextConverter.textToHtml(text));
        if (signatureEnabled && !TextUtils.isEmpty(signature)) {
            html.append(TextConverter.textToHtml(signature));
        }
        if (template != null && template.getHtml() != null) {
            html.append(template.getHtml());
        }
        return html.toString();
    }

    private String textBody() {
        // Plain counterpart of htmlBody: the signature follows the text directly, and the
        // template's HTML is turned into text after a blank line. For example, text "Hi",
        // signature "Thanks" and a template give "HiThanks", then two newlines and the quoted
        // text.
        StringBuilder sb = new StringBuilder(text);
        if (signatureEnabled && !TextUtils.isEmpty(signature)) {
            sb.append(signature);
        }
        if (template != null && template.getHtml() != null) {
            sb.append("\n\n").append(TextConverter.htmlToText(template.getHtml()));
        }
        return sb.toString();
    }

    public MimeMessage build() throws MessagingException {
        try {
            jakarta.mail.internet.MimeMessage mime = new jakarta.mail.internet.MimeMessage(MimeMessage.getSession());
            // Without an identity email no From is set; an empty name becomes null, so the address
            // goes without a display name, and names are encoded as UTF-8.
            if (identity != null && !TextUtils.isEmpty(identity.getEmail())) {
                mime.setFrom(new InternetAddress(identity.getEmail(),
                        TextUtils.isEmpty(identity.getName()) ? null : identity.getName(), "UTF-8"));
            }
            mime.setRecipients(jakarta.mail.Message.RecipientType.TO, Address.toInternetAddresses(to));
            mime.setRecipients(jakarta.mail.Message.RecipientType.CC, Address.toInternetAddresses(cc));
            mime.setRecipients(jakarta.mail.Message.RecipientType.BCC, Address.toInternetAddresses(bcc));
            mime.setSubject(subject == null ? "" : subject, "UTF-8");
            mime.setSentDate(new Date());

            jakarta.mail.internet.MimeBodyPart textPart;
            MimeMultipart content;
            // An HTML mail becomes multipart/alternative with the plain part first and the HTML
            // part last, since mail readers show the last alternative they can display.
            if (bodyType == BodyType.HTML) {
                MimeMultipart alternative = new MimeMultipart("alternative");
                MimeBodyPart plain = new MimeBodyPart();
                plain.setText(textBody(), "UTF-8");
                MimeBodyPart html = new MimeBodyPart();
                html.setText(htmlBody(), "UTF-8", "html");
                alternative.addBodyPart(plain);
                alternative.addBodyPart(html);
                textPart = new MimeBodyPart();
                textPart.setContent(alternative);
            } else {
                textPart = new MimeBodyPart();
                textPart.setText(textBody(), "UTF-8");
            }
            // Without attachments the body is the whole message: either the alternative multipart
            // itself or a single text body. With attachments, a multipart/mixed holds the body
            // part first and then one part per attachment, in list order.
            if (attachments.isEmpty()) {
                if (bodyType == BodyType.HTML) {
                    mime.setContent((MimeMultipart) textPart.getContent());
                } else {
                    mime.setText(textBody(), "UTF-8");
                }
            } else {
                content = new MimeMultipart("mixed");
                content.addBodyPart(textPart);
                for (AttachmentInfo attachment : attachments) {
                    content.addBodyPart(attachmentPart(attachment));
                }
                mime.setContent(content);
            }
            // saveChanges writes the headers, including a generated Message-ID, so the Message-ID
            // set below must come after it to replace that one.
            mime.saveChanges();
            if (!TextUtils.isEmpty(messageId)) {
                mime.setHeader("Message-ID", messageId);
            } else {
                // The domain is whatever follows the last @ of the identity email, or localhost
                // when there is no email containing @; the id is a random UUID in angle brackets.
                String domain = identity != null && identity.getEmail() != null && identity.getEmail().contains("@")
                        ? identity.getEmail().substring(identity.getEmail().lastIndexOf('@') + 1) : "localhost";
                mime.setHeader("Message-ID", "<" + UUID.randomUUID().toString() + "@" + domain + ">");
            }
            MimeMessage message = new MimeMessage(mime);
            // A draft differs only by the DRAFT flag; its MIME content is the same.
            if (!sendNow) {
                message.setFlag(Flag.DRAFT, true);
            }
            return message;
        } catch (MessagingException e) {
            throw e;
        } catch (Exception e) {
            throw new MessagingException("Unable to build the mail", e);
        }
    }

    private MimeBodyPart attachmentPart(AttachmentInfo attachment) throws Exception {
        InputStream in = context.getContentResolver().openInputStream(attachment.uri);
        // The content type comes from the content resolver, then from the file name, and otherwise
        // falls back to application/octet-stream.
        String type = context.getContentResolver().getType(attachment.uri);
        if (type == null) {
            String guessed = java.net.URLConnection.guessContentTypeFromName(attachment.name);
            type = guessed == null ? "application/octet-stream" : guessed;
        }
        try {
            MimeBodyPart part = new MimeBodyPart();
            // ByteArrayDataSource reads the whole stream into memory here, so the stream can be
            // closed in finally right afterwards.
            part.setDataHandler(new DataHandler(new ByteArrayDataSource(in, type)));
            // encodeText leaves a plain ASCII name as it is and encodes any other name for the
            // header.
            part.setFileName(jakarta.mail.internet.MimeUtility.encodeText(attachment.name, "UTF-8", null));
            part.setDisposition(jakarta.mail.Part.ATTACHMENT);
            return part;
        } finally {
            in.close();
        }
    }
}
