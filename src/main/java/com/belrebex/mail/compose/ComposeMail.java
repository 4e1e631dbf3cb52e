package com.belrebex.mail.compose;

import java.io.Serializable;

/**
 * HTML that goes under the text of a mail being written: the quoted mail of a reply or forward,
 * or a ready-made body (the meeting invitation).
 */
public class ComposeMail implements Serializable {
    private final String html;

    public ComposeMail(String html) {
        this.html = html;
    }

    public String getHtml() {
        return html;
    }
}
