/*
 * Binds the input screen's views and click handlers. The constructor looks up each required view
 * in source, stores it in the matching field of target, and routes clicks on the text field, send
 * button, close button and both mode tabs to target.onClick. unbind reverses this by nulling every
 * bound field and detaching every listener. The activity calls it through its Unbinder in
 * onDestroy, and a second call throws because target has already been cleared.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.belrebex.base.R;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.inputbar.AudioView;

/**
 * The type is bounded by the activity so it can write the activity's package-private view fields
 * directly.
 */
public class BidaMsgInputActivity_ViewBinding<T extends BidaMsgInputActivity> implements Unbinder {
    protected T target;

    /**
     * Click-bearing views are kept here so that unbind can detach their listeners later.
     */
    private View chatTextView;
    private View sendButtonView;
    private View closeView;
    private View textModeView;
    private View audioModeView;

    public BidaMsgInputActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // root_layout and close_tv resolve through the base module's R and the other ids through
        // the app's R, matching the ids in the activity's annotations.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        target.topBk = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.top_bk, "field 'topBk'", RelativeLayout.class);
        // Looked up once as a plain View so it can both take a listener and be cast to the field
        // type. A missing view or a wrong type makes Utils throw, using the quoted description.
        chatTextView = Utils.findRequiredView(source, com.belrebex.uban.R.id.chat_text_et, "field 'chatTextEt' and method 'onClick'");
        target.chatTextEt = Utils.castView(chatTextView, com.belrebex.uban.R.id.chat_text_et, "field 'chatTextEt'", EmojiconEditText.class);
        // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick.
        chatTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        sendButtonView = Utils.findRequiredView(source, com.belrebex.uban.R.id.text_send_btn, "field 'textSendBtn' and method 'onClick'");
        target.textSendBtn = sendButtonView;
        sendButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.textContentLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.text_content_layout, "field 'textContentLayout'", LinearLayout.class);
        target.audioView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.audio_view, "field 'audioView'", AudioView.class);
        target.textModeTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.text_mode_tv, "field 'textModeTv'", TextView.class);
        target.textModeIcon = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.text_mode_icon, "field 'textModeIcon'", FontIcon.class);
        target.audioModeTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.audio_mode_tv, "field 'audioModeTv'", TextView.class);
        target.audioModeIcon = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.audio_mode_icon, "field 'audioModeIcon'", FontIcon.class);
        target.audioLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.audio_layout, "field 'audioLayout'", RelativeLayout.class);
        closeView = Utils.findRequiredView(source, R.id.close_tv, "method 'onClick'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        textModeView = Utils.findRequiredView(source, com.belrebex.uban.R.id.text_mode, "method 'onClick'");
        textModeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        audioModeView = Utils.findRequiredView(source, com.belrebex.uban.R.id.audio_mode, "method 'onClick'");
        audioModeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rootLayout = null;
        target.topBk = null;
        target.chatTextEt = null;
        target.textSendBtn = null;
        target.textContentLayout = null;
        target.audioView = null;
        target.textModeTv = null;
        target.textModeIcon = null;
        target.audioModeTv = null;
        target.audioModeIcon = null;
        target.audioLayout = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // back into the activity.
        chatTextView.setOnClickListener(null);
        chatTextView = null;
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        textModeView.setOnClickListener(null);
        textModeView = null;
        audioModeView.setOnClickListener(null);
        audioModeView = null;

        // Clearing target makes any later unbind fail the check above.
        this.target = null;
    }
}
