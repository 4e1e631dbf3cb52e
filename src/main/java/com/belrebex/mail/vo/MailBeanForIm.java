package com.belrebex.mail.vo;

import java.io.Serializable;

/**
 * The notice sent over IM to a colleague the user mailed (JSON in the IM message), and read back
 * when such a notice arrives: subject, sender name, send time and the two addresses.
 */
public class MailBeanForIm implements Serializable {
    public String subject;
    public String name;
    public long sendTime;
    public String fromAddress;
    public String toAddress;

    public MailBeanForIm(String subject, String name, long sendTime) {
        this.subject = subject;
        this.name = name;
        this.sendTime = sendTime;
    }
}
