/*
 * A PopupWindow that recolors the host activity's status bar while it is shown. Each show method
 * calls the superclass and then applies status_color, and the dismiss listener set in both
 * constructors restores title_background. Both color changes run only on Android 6.0 (API 23) and
 * later.
 */
package com.belrebex.core.widget;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import com.belrebex.base.R;
import com.belrebex.core.util.ViewUtils;

/**
 * 带状态栏颜色变化的popupWindow
 */
public class StatusPopupWindow extends PopupWindow {
    private Activity activity;

    public StatusPopupWindow(Activity context) {
        super();
        this.activity = context;
        setupDismissListener(this.activity);
    }

    public StatusPopupWindow(Activity context, View contentView, int width,
                             int height) {
        super(contentView, width, height);
        this.activity = context;
        setupDismissListener(this.activity);
    }

    private void setupDismissListener(Activity activity) {
        // PopupWindow keeps a single dismiss listener, so a caller that later sets its own
        // listener removes this status bar restore.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ViewUtils.applyStatusBarColor(activity, activity.getResources().getColor(R.color.title_background));
                }
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The color changes only after the superclass call returns; if showing throws, the status
        // bar is left as it was.
        applyStatusBarColor();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        applyStatusBarColor();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        applyStatusBarColor();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        applyStatusBarColor();
    }

    private void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewUtils.applyStatusBarColor(activity, activity.getResources().getColor(com.belrebex.uban.R.color.status_color));
        }
    }
}
