/*
 * Fills ConfirmDialog's custom view with a vertical body built in the constructor: a hidden icon,
 * a hidden image 140dp high, and a column of text lines. Setters show or fill these parts, and
 * setButtonMode chooses between a single acknowledge button and an acknowledge plus detail pair.
 * ConfirmDialog stores its settings until its views exist, so all of this can be set before the
 * dialog is shown.
 */
package com.belrebex.core.widget.dialog;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.uban.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Introduces a feature: an icon (style 1) or an image from a url, a title and lines of text.
 * Button mode 1 has only "I know"; mode 2 adds a button that tells the listener.
 */
public class FuncIntroDialog extends ConfirmDialog {

    public interface IntroClickListener {
        void onCkicked(View view);
    }

    public static final int STYLE_ICON = 1;
    public static final int BUTTONS_ACKNOWLEDGE = 1;
    public static final int BUTTONS_WITH_DETAIL = 2;

    private final LinearLayout body;
    private final ImageView iconView;
    private final SimpleDraweeView imageView;
    private final LinearLayout itemsView;
    private final IntroClickListener listener;

    public FuncIntroDialog(Context context) {
        this(context, null);
    }

    public FuncIntroDialog(Context context, IntroClickListener listener) {
        super(context);
        this.listener = listener;
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels, e.g. 32 at density 2.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        body.setPadding(padding, padding, padding, padding);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        body.addView(iconView);
        imageView = new SimpleDraweeView(context);
        imageView.setVisibility(View.GONE);
        body.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (140 * context.getResources().getDisplayMetrics().density)));
        itemsView = new LinearLayout(context);
        itemsView.setOrientation(LinearLayout.VERTICAL);
        body.addView(itemsView);
        // Stored by ConfirmDialog, where it replaces the message area once the dialog's views are
        // built.
        setCustomView(body);
        // Starts in acknowledge mode, so a dialog configured no further already has a single
        // i_know button.
        setButtonMode(BUTTONS_ACKNOWLEDGE);
    }

    public void setIconRes(int resId) {
        // Leaves visibility alone; setStyle decides whether the icon is seen.
        iconView.setImageResource(resId);
    }

    public void setImageUrl(String url) {
        // An empty or null url leaves the image as it was, which is hidden by default.
        if (!TextUtils.isEmpty(url)) {
            imageView.setImageURI(Uri.parse(url));
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Style 1 shows the icon above the title.
     */
    public void setStyle(int style) {
        // Any style other than STYLE_ICON hides the icon.
        iconView.setVisibility(style == STYLE_ICON ? View.VISIBLE : View.GONE);
    }

    /**
     * One line of text each.
     */
    public void setItems(String[] items) {
        // Replaces any earlier lines; null leaves the column empty.
        itemsView.removeAllViews();
        if (items == null) {
            return;
        }
        for (String item : items) {
            TextView line = new TextView(getContext());
            line.setText(item);
            itemsView.addView(line);
        }
    }

    public void setButtonMode(int mode) {
        // Any mode other than BUTTONS_WITH_DETAIL is treated as acknowledge only.
        if (mode == BUTTONS_WITH_DETAIL) {
            setShowCancel(true);
            setCancelText(getContext().getString(R.string.i_know));
            setConfirmText(getContext().getString(R.string.func_intro_detail));
            // Confirm becomes the detail button; ConfirmDialog dismisses before this runs, and the
            // listener receives the body view.
            setConfirmListener(new ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (listener != null) {
                        listener.onCkicked(body);
                    }
                }
            });
        } else {
            setShowCancel(false);
            setConfirmText(getContext().getString(R.string.i_know));
            // Clears the confirm listener, so confirming only closes the dialog; this also
            // replaces any listener set earlier through setConfirmListener.
            setConfirmListener(null);
        }
    }
}
