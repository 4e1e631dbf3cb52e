/*
 * Vertical panel under a SmileEditText, created hidden, holding a 180dp smiley ViewPager above a
 * 56dp AudioView. setInputEditText names the field that smiley and delete taps edit, and
 * setSmileBar installs the page adapter. setRecordCompleteListener passes straight through to the
 * AudioView. The first time setVisible shows the panel inside an Activity, it requests the
 * microphone permission through RxPermissions. onPermissionResult then enables the voice button on
 * a grant and disables it otherwise.
 */
package com.belrebex.core.widget.inputbar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.qoffice.biz.im.adapter.SmilePageAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * The panel under a text field: the smiley pages (a smiley goes into the field) and a hold-to-talk
 * button for a voice note. Recording needs the microphone permission, asked when the panel is
 * first shown.
 */
public class InputBar extends LinearLayout {

    /**
     * Passed to SmilePageAdapter as the number of rows and columns of smileys on each page.
     */
    private static final int ROWS = 3;
    private static final int COLUMNS = 7;

    private final ViewPager smilePager;
    private final AudioView audioView;
    private SmileEditText inputEditText;
    private boolean permissionAsked;

    public InputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        smilePager = new ViewPager(context);
        // Heights are dp converted to pixels, e.g. 180dp is 360 px at density 2.0.
        addView(smilePager, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (180 * getResources().getDisplayMetrics().density)));
        audioView = new AudioView(context, null);
        audioView.setGravity(Gravity.CENTER);
        addView(audioView, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (56 * getResources().getDisplayMetrics().density)));
        // Hidden until setVisible(true).
        setVisibility(GONE);
    }

    public void setInputEditText(SmileEditText editText) {
        this.inputEditText = editText;
    }

    /**
     * Shows the smiley pages; a smiley goes into the text field, delete removes the character
     * before the cursor. The listener is told as well.
     */
    public void setSmileBar(final SmilePageAdapter.SmileClickListener listener) {
        smilePager.setAdapter(new SmilePageAdapter(getContext(), ROWS, COLUMNS,
                new SmilePageAdapter.SmileClickListener() {
                    @Override
                    public void onSmileClick(String smileName) {
                        // With no field set, the tap only reaches the listener.
                        if (inputEditText != null) {
                            ContentFormatter.insertSmile(smileName, inputEditText);
                        }
                        if (listener != null) {
                            listener.onSmileClick(smileName);
                        }
                    }

                    @Override
                    public void onDeleteClick() {
                        if (inputEditText != null) {
                            // A DEL key-down on the field acts like backspace, removing the
                            // character before the cursor or the selection.
                            inputEditText.dispatchKeyEvent(new android.view.KeyEvent(
                                    android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
                        }
                        if (listener != null) {
                            listener.onDeleteClick();
                        }
                    }
                }));
    }

    public void setRecordCompleteListener(AudioView.RecordCompleteListener listener) {
        audioView.setRecordCompleteListener(listener);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        // Asked at most once per panel: the flag is set before the request, so a later show does
        // not ask again, even after a refusal. With a non-Activity context no request is made, and
        // the voice button keeps its default enabled state.
        if (visible && !permissionAsked && getContext() instanceof Activity) {
            permissionAsked = true;
            new RxPermissions((Activity) getContext())
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(InputBarConsumer.of(this));
        }
    }

    /** The microphone permission: without it the voice button is disabled. */
    void onPermissionResult(Boolean granted) {
        // A null result counts as a refusal.
        boolean ok = granted != null && granted;
        audioView.setEnabled(ok);
        if (!ok) {
            ToastUtils.show(getContext(), getContext().getString(com.belrebex.base.R.string.quanxian_reject));
        }
    }
}
