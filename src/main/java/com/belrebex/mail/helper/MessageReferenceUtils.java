package com.belrebex.mail.helper;

import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.vo.SwitchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a mail list, in its order, as the detail screen needs it for next and previous.
 */
public class MessageReferenceUtils {

    public static ArrayList<SwitchBean> buildReferences(List<MailMessage> messages) {
        ArrayList<SwitchBean> beans = new ArrayList<>();
        if (messages == null) {
            return beans;
        }
        for (MailMessage message : messages) {
            beans.add(new SwitchBean(message.getUid(), message.getAccount(), message.getMailFolder().getName()));
        }
        return beans;
    }
}
