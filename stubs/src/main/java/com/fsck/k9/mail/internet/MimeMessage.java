/*
 * Stands in for com.fsck.k9.mail.internet.MimeMessage of the K-9 mail library (not served): a mail
 * with its MIME content. The envelope (subject, addresses, dates, size) is kept in plain fields so
 * the message survives serialization; the content is a Jakarta Mail MimeMessage, loaded when a
 * folder fetches the body.
 */
package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Properties;

import jakarta.mail.Session;

public class MimeMessage extends Message {
    private static Session session;

    private String subject;
    private Address[] from = new Address[0];
    private Address[] to = new Address[0];
    private Address[] cc = new Address[0];
    private Address[] bcc = new Address[0];
    private Date sentDate;
    private String messageId;
    private int size;

    /** The MIME content; null until the body is loaded. */
    private transient jakarta.mail.internet.MimeMessage mime;

    public MimeMessage() {
    }

    public MimeMessage(InputStream in) throws MessagingException {
        parse(in);
    }

    public MimeMessage(jakarta.mail.internet.MimeMessage mime) throws MessagingException {
        setMimeContent(mime);
    }

    public static synchronized Session getSession() {
        if (session == null) {
            session = Session.getInstance(new Properties());
        }
        return session;
    }

    /** Reads a whole RFC 822 message; the envelope is taken from its headers. */
    public void parse(InputStream in) throws MessagingException {
        try {
            setMimeContent(new jakarta.mail.internet.MimeMessage(getSession(), in));
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to parse message", e);
        }
    }

    public void parse(byte[] raw) throws MessagingException {
        parse(new ByteArrayInputStream(raw));
        size = raw.length;
    }

    /** Takes the content and fills the envelope from its headers. */
    public void setMimeContent(jakarta.mail.internet.MimeMessage content) throws MessagingException {
        this.mime = content;
        try {
            readEnvelope(content);
            int s = content.getSize();
            if (s > 0) {
                size = s;
            }
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to read message headers", e);
        }
    }

    /** Copies subject, addresses, date and message id from a message (its content stays where it is). */
    public void readEnvelope(jakarta.mail.Message source) throws jakarta.mail.MessagingException {
        subject = source.getSubject();
        from = Address.fromInternetAddresses(source.getFrom());
        to = Address.fromInternetAddresses(source.getRecipients(jakarta.mail.Message.RecipientType.TO));
        cc = Address.fromInternetAddresses(source.getRecipients(jakarta.mail.Message.RecipientType.CC));
        bcc = Address.fromInternetAddresses(source.getRecipients(jakarta.mail.Message.RecipientType.BCC));
        sentDate = source.getSentDate();
        if (source instanceof jakarta.mail.internet.MimeMessage) {
            messageId = ((jakarta.mail.internet.MimeMessage) source).getMessageID();
        }
        if (source.getReceivedDate() != null) {
            setInternalDate(source.getReceivedDate());
        }
    }

    public jakarta.mail.internet.MimeMessage getMimeContent() {
        return mime;
    }

    public boolean isBodyLoaded() {
        return mime != null;
    }

    /** Writes the whole message as RFC 822 text. */
    public void writeTo(OutputStream out) throws MessagingException {
        try {
            toMime().writeTo(out);
        } catch (IOException | jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to write message", e);
        }
    }

    public byte[] toByteArray() throws MessagingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return out.toByteArray();
    }

    /** The content; a message whose body was never loaded is built from its envelope. */
    public jakarta.mail.internet.MimeMessage toMime() throws MessagingException {
        if (mime != null) {
            return mime;
        }
        // A message whose body was never loaded is rebuilt from the envelope fields alone, with an
        // empty UTF-8 text body. It gets no Message-ID from the messageId field, since saveChanges
        // adds a fresh one, and any other headers are lost, so writeTo and toByteArray emit this
        // rebuilt message. K-9 instead writes the headers the message holds, followed by its body
        // when it has one.
        try {
            jakarta.mail.internet.MimeMessage m = new jakarta.mail.internet.MimeMessage(getSession());
            m.setSubject(subject, "UTF-8");
            if (from.length > 0) {
                m.addFrom(Address.toInternetAddresses(from));
            }
            m.setRecipients(jakarta.mail.Message.RecipientType.TO, Address.toInternetAddresses(to));
            m.setRecipients(jakarta.mail.Message.RecipientType.CC, Address.toInternetAddresses(cc));
            m.setRecipients(jakarta.mail.Message.RecipientType.BCC, Address.toInternetAddresses(bcc));
            if (sentDate != null) {
                m.setSentDate(sentDate);
            }
            m.setText("", "UTF-8");
            m.saveChanges();
            return m;
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to build message", e);
        }
    }

    @Override
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public Date getSentDate() {
        return sentDate;
    }

    public void setSentDate(Date sentDate) {
        this.sentDate = sentDate;
    }

    @Override
    public Address[] getFrom() {
        return from;
    }

    public void setFrom(Address address) {
        this.from = address == null ? new Address[0] : new Address[]{address};
    }

    @Override
    public Address[] getRecipients(RecipientType type) {
        switch (type) {
            case TO:
                return to;
            case CC:
                return cc;
            default:
                return bcc;
        }
    }

    public void setRecipients(RecipientType type, Address[] addresses) {
        Address[] value = addresses == null ? new Address[0] : addresses;
        switch (type) {
            case TO:
                to = value;
                break;
            case CC:
                cc = value;
                break;
            default:
                bcc = value;
                break;
        }
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public Body getBody() {
        return mime == null ? null : new PartBody(mime);
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public String getMimeType() {
        return mime == null ? "text/plain" : PartBody.mimeTypeOf(mime);
    }

    @Override
    public String getDisposition() {
        return mime == null ? null : PartBody.header(mime, "Content-Disposition");
    }

    @Override
    public String getContentType() {
        return mime == null ? null : PartBody.header(mime, "Content-Type");
    }
}
