/*
 * Stands in for com.fsck.k9.mail.ServerSettings of the K-9 mail library (not served): a server
 * read from the account's URI, e.g. imap+ssl://user:password@imap.a.com:993. User and password are
 * URL-encoded inside the user info, as K-9 writes them.
 */
package com.fsck.k9.mail;

import java.net.URI;
import java.net.URLDecoder;
import java.util.Properties;

public class ServerSettings {
    public final String type;
    public final boolean ssl;
    public final boolean startTls;
    public final String host;
    public final int port;
    public final String username;
    public final String password;

    private ServerSettings(String type, boolean ssl, boolean startTls, String host, int port,
                           String username, String password) {
        this.type = type;
        this.ssl = ssl;
        this.startTls = startTls;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    public static ServerSettings decodeUri(String uriString) throws MessagingException {
        if (uriString == null || uriString.length() == 0) {
            throw new MessagingException("No server set", true);
        }
        try {
            URI uri = new URI(uriString);
            String scheme = uri.getScheme();
            if (scheme == null) {
                throw new MessagingException("No protocol in " + uriString, true);
            }
            String[] schemeParts = scheme.split("\\+");
            String type = schemeParts[0];
            boolean ssl = false;
            boolean tls = false;
            for (int i = 1; i < schemeParts.length; i++) {
                if (schemeParts[i].startsWith("ssl")) {
                    ssl = true;
                } else if (schemeParts[i].startsWith("tls")) {
                    tls = true;
                }
            }
            String user = null;
            String password = null;
            String userInfo = uri.getUserInfo();
            if (userInfo != null) {
                int colon = userInfo.indexOf(':');
                if (colon >= 0) {
                    user = URLDecoder.decode(userInfo.substring(0, colon), "UTF-8");
                    password = URLDecoder.decode(userInfo.substring(colon + 1), "UTF-8");
                } else {
                    user = URLDecoder.decode(userInfo, "UTF-8");
                }
            }
            return new ServerSettings(type, ssl, tls, uri.getHost(), uri.getPort(), user, password);
        } catch (MessagingException e) {
            throw e;
        } catch (Exception e) {
            throw new MessagingException("Bad server URI", e);
        }
    }

    /** The Jakarta Mail protocol name: imap, imaps, pop3, pop3s, smtp or smtps. */
    public String protocol() {
        return ssl ? type + "s" : type;
    }

    public Properties sessionProperties() {
        String p = protocol();
        Properties props = new Properties();
        props.put("mail." + p + ".host", host);
        if (port > 0) {
            props.put("mail." + p + ".port", String.valueOf(port));
        }
        props.put("mail." + p + ".connectiontimeout", "20000");
        props.put("mail." + p + ".timeout", "60000");
        // reading a mail's parts leaves its seen flag alone: the app marks mails read itself
        props.put("mail." + p + ".peek", "true");
        if (startTls) {
            props.put("mail." + p + ".starttls.enable", "true");
            props.put("mail." + p + ".starttls.required", "true");
        }
        if ("smtp".equals(type) && username != null) {
            props.put("mail." + p + ".auth", "true");
        }
        return props;
    }
}
