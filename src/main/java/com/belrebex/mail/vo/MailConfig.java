package com.belrebex.mail.vo;

/**
 * Server settings of a mail domain as the PublicEmail facility keeps them (JSON): incoming server
 * (IMAP, or POP3 when its name says pop3) and outgoing SMTP server, ports, SSL, and whether the
 * login name is the whole address.
 */
public class MailConfig {
    public String incoming;
    public int inPort;
    public boolean inIsSsl;
    public String outgoing;
    public int outPort;
    public boolean outIsSsl;
    public boolean nameIsMail;
}
