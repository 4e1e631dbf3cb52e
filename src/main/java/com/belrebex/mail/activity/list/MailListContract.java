/*
 * Declares the callbacks a mail list presenter calls on its view: whole lists, single synced
 * messages, completion, deletions and errors.
 */
package com.belrebex.mail.activity.list;

import com.belrebex.core.BaseView;
import com.belrebex.mail.model.MailMessage;

import java.util.List;

public interface MailListContract {

    interface MailListView extends BaseView {
        void showList(List<MailMessage> list);

        void showError(Throwable throwable);

        void onDelMsg(List<MailMessage> messages);

        void onLoad(MailMessage o);

        void onLoadCompleted();

    }
}
