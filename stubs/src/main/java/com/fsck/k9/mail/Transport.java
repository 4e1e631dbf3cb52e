/*
 * Stands in for com.fsck.k9.mail.Transport of the K-9 mail library (not served): sending over
 * SMTP, done by Jakarta Mail. It also keeps which recipients the server refused (error list) and
 * which it took (normal list) in the last send.
 */
package com.fsck.k9.mail;

import android.content.Context;

import com.fsck.k9.mail.internet.MimeMessage;
import com.fsck.k9.mail.store.StoreConfig;

import java.util.ArrayList;
import java.util.List;

import jakarta.mail.SendFailedException;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;

public class Transport {
    private final String uri;
    private jakarta.mail.Transport transport;
    private List<String> errorAddressList = new ArrayList<>();
    private List<String> normalAddressList = new ArrayList<>();

    private Transport(String uri) {
        this.uri = uri;
    }

    public static Transport getInstance(Context context, StoreConfig config) {
        // The context is ignored here and the URI is only decoded when open runs, so a bad or
        // unknown URI fails there and not here. K-9 instead builds a transport class for the URI's
        // scheme in this call and throws at once for a scheme it does not know.
        return new Transport(config.getTransportUri());
    }

    /** Connects and logs in; a refused login throws. */
    public synchronized void open() throws MessagingException {
        if (transport != null && transport.isConnected()) {
            return;
        }
        ServerSettings settings = ServerSettings.decodeUri(uri);
        try {
            Session session = Session.getInstance(settings.sessionProperties());
            transport = session.getTransport(settings.protocol());
            transport.connect(settings.host, settings.port, settings.username, settings.password);
        } catch (jakarta.mail.MessagingException e) {
            transport = null;
            throw new MessagingException("Unable to connect to " + settings.host + ": " + e.getMessage(), e);
        }
    }

    public synchronized void close() {
        if (transport != null) {
            try {
                transport.close();
            } catch (jakarta.mail.MessagingException ignored) {
            }
            transport = null;
        }
    }

    /** Sends to every To, Cc and Bcc address; the Bcc header itself is not sent. */
    public synchronized void sendMessage(Message message) throws MessagingException {
        if (!(message instanceof MimeMessage)) {
            throw new MessagingException("Only MIME messages can be sent", true);
        }
        List<InternetAddress> recipients = new ArrayList<>();
        for (Message.RecipientType type : Message.RecipientType.values()) {
            for (InternetAddress a : Address.toInternetAddresses(message.getRecipients(type))) {
                recipients.add(a);
            }
        }
        if (recipients.isEmpty()) {
            throw new MessagingException("Message has no recipients", true);
        }
        boolean opened = transport == null || !transport.isConnected();
        open();
        try {
            jakarta.mail.internet.MimeMessage mime = ((MimeMessage) message).toMime();
            transport.sendMessage(mime, recipients.toArray(new InternetAddress[recipients.size()]));
            for (InternetAddress a : recipients) {
                normalAddressList.add(a.getAddress());
            }
        } catch (SendFailedException e) {
            addAll(errorAddressList, e.getInvalidAddresses());
            addAll(errorAddressList, e.getValidUnsentAddresses());
            addAll(normalAddressList, e.getValidSentAddresses());
            throw new MessagingException("Sending failed: " + e.getMessage(), e);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Sending failed: " + e.getMessage(), e);
        } finally {
            if (opened) {
                close();
            }
        }
    }

    private static void addAll(List<String> list, jakarta.mail.Address[] addresses) {
        if (addresses == null) {
            return;
        }
        for (jakarta.mail.Address a : addresses) {
            list.add(a instanceof InternetAddress ? ((InternetAddress) a).getAddress() : a.toString());
        }
    }

    public List<String> getErrorAddressList() {
        return errorAddressList;
    }

    public void setErrorAddressList(List<String> errorAddressList) {
        this.errorAddressList = errorAddressList;
    }

    public List<String> getNormalAddressList() {
        return normalAddressList;
    }

    public void setNormalAddressList(List<String> normalAddressList) {
        this.normalAddressList = normalAddressList;
    }
}
