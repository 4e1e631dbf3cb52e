/*
 * Fills the outbox list with one row per MailMessage. Each row shows the recipients, subject, sent
 * time and a status line: "sending" while the message carries X_SEND_IN_PROGRESS, otherwise the
 * send-failure text. The caller can replace the list with setMessages or drop one row with
 * removeMessage. A tap on a row goes to the ActionListener with that row's message.
 */
package com.belrebex.mail.activity.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.util.MailFolderHelper;
import com.belrebex.uban.R;
import com.fsck.k9.mail.Flag;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the outbox: recipients, subject, time, and whether the mail is being sent or failed.
 */
public class MailWaitSendAdapter extends BaseListAdapter<MailMessage> {

    /**
     * Told which message's row was tapped; the adapter does nothing else on a tap.
     */
    public interface ActionListener {
        void onClick(MailMessage mailMessage);
    }

    private final ActionListener listener;

    /**
     * A null list becomes an empty one, so getCount and getView never meet null.
     */
    public MailWaitSendAdapter(Context context, List<MailMessage> list, ActionListener listener) {
        super(context, list == null ? new ArrayList<MailMessage>() : list);
        this.listener = listener;
    }

    public void setMessages(List<MailMessage> messages) {
        // Copies the caller's list, so later changes the caller makes to it don't show until
        // setMessages is called again.
        mList = messages == null ? new ArrayList<MailMessage>() : new ArrayList<>(messages);
        notifyDataSetChanged();
    }

    /** Drops the first row with this uid. */
    public void removeMessage(String uid) {
        // Rows with a null uid are skipped, and a null uid argument matches nothing. The list is
        // redrawn even when no row matched.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUid() != null && mList.get(i).getUid().equals(uid)) {
                mList.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.mail_wait_send_item, null);
        }
        final MailMessage message = mList.get(position);
        // An empty recipient string shows the no-recipient text instead of a blank line.
        String to = MailFolderHelper.getRecipientNames(message);
        ((TextView) ViewHolderUtils.get(convertView, R.id.tv_from_name)).setText(TextUtils.isEmpty(to)
                ? mContext.getString(com.belrebex.base.R.string.mail_no_to_user) : to);
        ((TextView) ViewHolderUtils.get(convertView, com.belrebex.base.R.id.tv_title)).setText(
                TextUtils.isEmpty(message.getSubject())
                        ? mContext.getString(com.belrebex.base.R.string.mail_no_subject) : message.getSubject());
        ((TextView) ViewHolderUtils.get(convertView, R.id.tv_time)).setText(message.getSentDate() == null ? ""
                : DateFormatter.formatChatTime(message.getSentDate().getTime()));
        ((TextView) ViewHolderUtils.get(convertView, R.id.tv_content)).setText(message.isSet(Flag.X_SEND_IN_PROGRESS)
                ? mContext.getString(com.belrebex.base.R.string.mail_sending)
                : mContext.getString(com.belrebex.base.R.string.send_failure_subject));
        // The listener is set again on every bind because a reused row would otherwise still
        // report the message it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(message);
                }
            }
        });
        return convertView;
    }
}
