package com.belrebex.mail.vo;

import com.belrebex.protocol.Emailshare.EmailShareReq;
import com.belrebex.mail.util.TextConverter;

import java.io.Serializable;

/**
 * A mail being shared into a chat: the share request sent to the server, the text shown in the
 * chat (the start of the body) and the mail's uid and send time.
 */
public class MailShareVO implements Serializable {
    private static final int PREVIEW_LENGTH = 100;

    public EmailShareReq emailShareReq;
    public String preview;
    public long uid;
    public long sendTime;

    public MailShareVO(EmailShareReq emailShareReq, long uid, long sendTime) {
        this.emailShareReq = emailShareReq;
        this.uid = uid;
        this.sendTime = sendTime;
        String text = TextConverter.htmlToText(emailShareReq.getBody()).replaceAll("\\s+", " ").trim();
        this.preview = text.length() > PREVIEW_LENGTH ? text.substring(0, PREVIEW_LENGTH) : text;
    }
}
