/*
 * Builds a share confirmation whose body is a vertical layout: the shared content as text above a
 * message field. That layout becomes the ConfirmDialog's custom view. On confirm, the typed
 * message goes to the listener.
 */
package com.belrebex.core.widget.dialog;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.uban.R;

/**
 * Confirms a share into a chat: shows what is shared and takes an optional message, which the
 * listener receives on confirm.
 */
public class ShareDialog extends ConfirmDialog {

    public interface ShareListener {
        void onShareClick(String message);
    }

    private final EditText messageInput;

    public ShareDialog(Activity activity, final ShareListener listener, ForwardMessageVo message) {
        super(activity);
        setTitle(activity.getString(R.string.share_title));
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels, e.g. 32 px at density 2.0. There is no top padding, so the
        // body sits directly under the title.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        body.setPadding(padding, 0, padding, padding);
        TextView content = new TextView(activity);
        content.setText(message == null ? null : message.getContent());
        body.addView(content);
        messageInput = new EditText(activity);
        messageInput.setHint(R.string.share_content);
        body.addView(messageInput);
        setCustomView(body);
        setInputMode(true);
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    // Trimmed, so input made only of spaces reaches the listener as an empty
                    // string.
                    listener.onShareClick(messageInput.getText().toString().trim());
                }
            }
        });
    }
}
