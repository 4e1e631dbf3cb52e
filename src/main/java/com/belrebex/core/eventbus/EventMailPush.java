package com.belrebex.core.eventbus;

import com.belrebex.mail.vo.MailBeanForIm;

/**
 * A new mail notice arrived by push.
 */
public class EventMailPush {
    public MailBeanForIm bean;

    public EventMailPush(MailBeanForIm bean) {
        this.bean = bean;
    }
}
