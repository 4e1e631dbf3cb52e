/*
 * Confirm dialog whose body is one inflated text view naming the target chat, filled by
 * setSingleChat or setGroupChat; confirming runs the constructor's listener once the dialog has
 * closed.
 */
package com.belrebex.core.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Asks before sending something to a chat; shows the chat's name (and a group's size).
 * Confirming calls the listener.
 */
public class ChatSendDialog extends ConfirmDialog {

    private final TextView targetView;

    public ChatSendDialog(Context context, ConfirmListener listener) {
        super(context, listener);
        setTitle(context.getString(R.string.send_to_chat));
        targetView = (TextView) View.inflate(context, R.layout.dialog_text_view, null);
        setCustomView(targetView);
    }

    public void setSingleChat(String chatId, String name) {
        targetView.setText(name);
    }

    public void setGroupChat(String chatId, List<GroupUser> members, String name) {
        if (members != null && !members.isEmpty()) {
            // E.g. three members in a chat named Team show as Team(3); a null or empty list shows
            // the name alone.
            targetView.setText(name + "(" + members.size() + ")");
        } else {
            targetView.setText(name);
        }
    }
}
