/*
 * Builds a bottom sheet in code: an optional title, a row of equal-width share targets and a
 * cancel label, in a full-width window pinned to the bottom of the screen. Tapping a target
 * dismisses the sheet and then passes that ShareItem to the listener. The cancel label and the
 * back key both go through cancel(), whose listener reports onItemCancel. The row starts with
 * defaultItems, and setShareItems can replace it at any time.
 */
package com.belrebex.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Share sheet along the bottom of the screen: one button per target, and cancel. A tap closes
 * the sheet and names the chosen item; cancel or back tells onItemCancel.
 */
public class ShareSheetDialog extends Dialog {

    /**
     * Resource ids of one target; an iconRes of 0 means a text-only cell.
     */
    public static class ShareItem {
        public final int iconRes;
        /** Also what the item does. */
        public final int textRes;

        public ShareItem(int iconRes, int textRes) {
            this.iconRes = iconRes;
            this.textRes = textRes;
        }
    }

    public interface ShareItemListener {
        void onItemCancel();

        void onItemClick(ShareItem item);
    }

    /**
     * May be null; every call through it is null-checked.
     */
    private final ShareItemListener listener;
    private final TextView titleView;
    private final LinearLayout itemsRow;

    public ShareSheetDialog(Activity activity, ShareItemListener listener) {
        super(activity, R.style.share_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        itemsRow = new LinearLayout(activity);
        itemsRow.setOrientation(LinearLayout.HORIZONTAL);
        itemsRow.setPadding(padding, padding, padding, padding);
        root.addView(itemsRow);
        TextView cancel = new TextView(activity);
        cancel.setText(R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so the OnCancelListener below fires and the
                // listener hears onItemCancel.
                cancel();
            }
        });
        root.addView(cancel);
        setContentView(root);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (ShareSheetDialog.this.listener != null) {
                    ShareSheetDialog.this.listener.onItemCancel();
                }
            }
        });
        // Pins the window to the bottom, as wide as the screen and as tall as its content.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The sheet shows the default targets until setShareItems is called again.
        setShareItems(defaultItems());
    }

    /**
     * The targets a web page can share to.
     */
    static List<ShareItem> defaultItems() {
        List<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem(R.drawable.share_ic_wx, R.string.share_wechat));
        items.add(new ShareItem(R.drawable.share_ic_pyq, R.string.share_moment));
        items.add(new ShareItem(R.drawable.share_ic_cy, R.string.business_contacts));
        items.add(new ShareItem(R.drawable.share_ic_qq, R.string.setting_share_QQ));
        // Icon 0: these two cells show only their text.
        items.add(new ShareItem(0, R.string.share_browser));
        items.add(new ShareItem(0, R.string.share_copy));
        return items;
    }

    public void setShareTitle(String title) {
        titleView.setText(title);
        // A null or empty title hides the view, which also starts hidden.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setShareItems(List<ShareItem> items) {
        // Old cells are removed first, so each call replaces the row rather than appending to it.
        itemsRow.removeAllViews();
        for (final ShareItem item : items) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            if (item.iconRes != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.iconRes);
                cell.addView(icon);
            }
            TextView text = new TextView(getContext());
            text.setText(item.textRes);
            text.setGravity(Gravity.CENTER);
            cell.addView(text);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss(), not cancel(), so choosing a target never also reports
                    // onItemCancel. The sheet is closed before the listener runs.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly: six targets each get a sixth of the
            // width left after padding.
            itemsRow.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
