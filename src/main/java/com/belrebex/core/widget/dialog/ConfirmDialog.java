/*
 * Confirm and cancel dialog whose settings live in fields and reach the views through applyState.
 * Setters may be called before the views exist: applyState does nothing until onCreate has found
 * the views, and onCreate then applies everything stored so far. Calling setup, or showing the
 * dialog, runs onCreate; after that each setter updates the views at once. Both button handlers
 * dismiss before calling their listener, and subclasses can override them.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrebex.uban.R;

/**
 * Dialog with an optional title, a message or a custom view, and a cancel and a confirm button.
 * Either button closes the dialog first and then tells its listener.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    private CharSequence title;
    private CharSequence message;
    private View customView;
    private CharSequence confirmText;
    private CharSequence cancelText;
    /**
     * The cancel button shows unless turned off; reset turns it back on.
     */
    private boolean showCancel = true;
    /**
     * Zero or negative means the buttons share the row by weight; see applyButtonWidth.
     */
    private int buttonWidth;

    private TextView titleView;
    private TextView messageView;
    private FrameLayout customContainer;
    private TextView confirmButton;
    private TextView cancelButton;
    /**
     * The layout's own button texts, kept so that a null custom text falls back to them.
     */
    private CharSequence defaultConfirmText;
    private CharSequence defaultCancelText;

    public ConfirmDialog(Context context) {
        this(context, null);
    }

    public ConfirmDialog(Context context, ConfirmListener listener) {
        super(context);
        // Must run before any content is set, which is why it sits in the constructor and not in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        titleView = (TextView) findViewById(R.id.confirm_dialog_title);
        messageView = (TextView) findViewById(R.id.confirm_dialog_message);
        customContainer = (FrameLayout) findViewById(R.id.confirm_dialog_custom);
        confirmButton = (TextView) findViewById(R.id.confirm_dialog_confirm);
        cancelButton = (TextView) findViewById(R.id.confirm_dialog_cancel);
        // Read before applyState overwrites the texts, so reset later returns to these layout
        // labels.
        defaultConfirmText = confirmButton.getText();
        defaultCancelText = cancelButton.getText();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });
        // Applies whatever was set before the views existed.
        applyState();
    }

    /**
     * Builds the dialog's views now, before it is shown.
     */
    public void setup() {
        // Dialog.create runs onCreate without showing the dialog, so the views exist and later
        // setters take effect at once.
        create();
    }

    protected void onConfirmClicked() {
        // The dialog is closed before the listener runs, so the listener sees it already
        // dismissed.
        dismiss();
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    protected void onCancelClicked() {
        dismiss();
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        applyState();
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the resource and goes through the text setter, so the stored title and the view
        // stay in step.
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        applyState();
    }

    public void setTitleAndMessage(CharSequence title, CharSequence message) {
        this.title = title;
        this.message = message;
        applyState();
    }

    /**
     * A view shown in place of the message.
     */
    public void setCustomView(View view) {
        this.customView = view;
        applyState();
    }

    public void setConfirmText(CharSequence text) {
        this.confirmText = text;
        applyState();
    }

    public void setCancelText(CharSequence text) {
        this.cancelText = text;
        applyState();
    }

    public void setShowCancel(boolean show) {
        this.showCancel = show;
        applyState();
    }

    /**
     * Width of each button in pixels; 0 shares the row between them.
     */
    public void setButtonWidth(int width) {
        this.buttonWidth = width;
        applyState();
    }

    /**
     * The dialog holds a text field: the soft keyboard opens with it.
     */
    public void setInputMode(boolean inputMode) {
        Window window = getWindow();
        // Only turning the mode on changes the window; false leaves it as it was. Clearing the
        // flag lets the window use the input method, and the visible state shows the keyboard when
        // the window gains focus.
        if (window != null && inputMode) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Back to a plain dialog (no title, message, view or custom button texts) for reuse.
     */
    public void reset() {
        title = null;
        message = null;
        customView = null;
        confirmText = null;
        cancelText = null;
        showCancel = true;
        buttonWidth = 0;
        applyState();
    }

    /**
     * Returns early while titleView is null, that is before onCreate; the fields keep their values
     * until then.
     */
    private void applyState() {
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        // A custom view takes the message's place: the message is hidden whenever one is set, even
        // if message text exists.
        messageView.setVisibility(TextUtils.isEmpty(message) || customView != null ? View.GONE : View.VISIBLE);
        // Cleared each time, so repeated calls never stack views.
        customContainer.removeAllViews();
        if (customView != null) {
            // A view can have only one parent; detaching it first lets addView succeed when the
            // same view is applied again or taken from another container.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            customContainer.addView(customView);
            customContainer.setVisibility(View.VISIBLE);
        } else {
            customContainer.setVisibility(View.GONE);
        }
        confirmButton.setText(confirmText != null ? confirmText : defaultConfirmText);
        cancelButton.setText(cancelText != null ? cancelText : defaultCancelText);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        applyButtonWidth(confirmButton);
        applyButtonWidth(cancelButton);
    }

    private void applyButtonWidth(TextView button) {
        ViewGroup.LayoutParams lp = button.getLayoutParams();
        // Only LinearLayout params carry a weight; other params are left untouched.
        if (lp instanceof android.widget.LinearLayout.LayoutParams) {
            android.widget.LinearLayout.LayoutParams llp = (android.widget.LinearLayout.LayoutParams) lp;
            // A positive width fixes the button, e.g. 300 gives width 300 and weight 0. Otherwise
            // width 0 and weight 1 let the buttons split the row's free space; when cancel is
            // gone, confirm gets all of it.
            if (buttonWidth > 0) {
                llp.width = buttonWidth;
                llp.weight = 0;
            } else {
                llp.width = 0;
                llp.weight = 1;
            }
            // Setting the params back makes the button lay out again with the new values.
            button.setLayoutParams(llp);
        }
    }
}
