/*
 * Shows a picture in a black full-screen dialog and turns a tap, a long press and the dialog's
 * dismissal into the three calls of one optional listener. The dialog does not load a picture
 * itself; callers fill the public imageView.
 */
package com.belrebex.qoffice.biz.rolodex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The card picture full screen. A tap closes it (onClose), a long press asks to share it
 * (onShare), and the listener hears when it is gone (onDismiss).
 */
public class RolodexPreviewDialog extends Dialog {

    public interface PreviewListener {
        void onClose();

        void onShare();

        void onDismiss();
    }

    /** The view that shows the picture (CardUtil.loadPreviewImage). */
    public final SimpleDraweeView imageView;
    /**
     * The field is read each time an event fires, so the listener can be set or replaced after the
     * dialog is built. When it is null, all three events are ignored.
     */
    private PreviewListener listener;

    public RolodexPreviewDialog(Context context, String title) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The title bar must be removed before setContentView, because Android refuses window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTitle(title);
        imageView = new SimpleDraweeView(context);
        imageView.setBackgroundColor(Color.BLACK);
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The window background is black too, so no other colour shows around the image while it
        // loads or where it does not fill the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onShare();
                }
                // Returning true consumes the long press, so no tap, and so no onClose, follows
                // when the finger lifts.
                return true;
            }
        });
        // Covers every way the dialog goes away, including the back key, not only a close the
        // listener asked for.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }
}
