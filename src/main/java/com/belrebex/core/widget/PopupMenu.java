/*
 * Shows a list of icon-and-text rows as a drop-down PopupWindow under an anchor view. The window
 * and its container are built lazily on the first show and then reused, while the rows are rebuilt
 * from items on every show, so setItems takes effect the next time show runs. Every row shares one
 * click listener and carries its entry's text as its tag. On API 23 and later, showing sets the
 * status bar color and dismissing restores it, which requires the context to be an Activity.
 */
package com.belrebex.core.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.ViewUtils;

import java.util.List;

/**
 * Drop-down menu built from MenuEntry entries. One PopupWindow is reused across shows.
 */
public class PopupMenu {

    private PopupWindow    popupWindow;
    private List<MenuEntry> items;
    private Context        context;

    private View.OnClickListener itemClickListener;

    private ViewGroup      contentView;

    public static class MenuEntry {
        public String icon;
        public String text;

        public MenuEntry() {
        }

        public MenuEntry(String icon, String text) {
            this.icon = icon;
            this.text = text;
        }
    }

    public PopupMenu(Context context, List<MenuEntry> items, View.OnClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<MenuEntry> items) {
        this.items = items;
    }

    /**
     * Creation runs only once; the row rebuild below runs on every call, after removeAllViews
     * clears the previous rows.
     */
    private void initPopup() {
        if (popupWindow == null) {
            contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.top_right_pop_layout,null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(contentView);

            // Any touch that reaches the container itself closes the window; returning false
            // leaves the event unconsumed.
            contentView.setOnTouchListener((View v, MotionEvent event) -> dismissOnTouch(v, event));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
                        ViewUtils.applyStatusBarColor((Activity) context, context.getResources().getColor(R.color.title_background));
                    }
                }
            });
        }

        contentView.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            PopupMenu.MenuEntry item = items.get(i);
            View rootView = LayoutInflater.from(context).inflate(R.layout.top_right_pop_item, null);
            // The first row hides its divider so no separator sits above the top entry.
            if (i == 0) {
                View view = rootView.findViewById(R.id.popupview_divide);
                view.setVisibility(View.GONE);
            }
            TextView tvIcon = (TextView) rootView.findViewById(R.id.popupview_icon);
            tvIcon.setText(item.icon);
            TextView tvContent = (TextView) rootView.findViewById(R.id.popupview_content);
            tvContent.setText(item.text);
            // The shared listener receives the row view, so the tag is how it can tell which entry
            // was clicked. Two entries with the same text look identical to it.
            rootView.setTag(item.text);
            rootView.setOnClickListener(itemClickListener);
            contentView.addView(rootView);
        }
    }

    boolean dismissOnTouch(View v, MotionEvent event) {
        popupWindow.dismiss();
        return false;
    }

    public void show(View anchor) {
        initPopup();
        if (popupWindow != null) {
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
                ViewUtils.applyStatusBarColor((Activity) context, context.getResources().getColor(com.belrebex.uban.R.color.status_color));
            }
            // The negative y offset of 42dp pulls the window up so it overlaps the anchor instead
            // of starting just below it.
            popupWindow.showAsDropDown(anchor, 0, -DensityUtil.dip2px(context,42f));
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Gives the same result as isMenuShowing; both return false before the first show.
     */
    public boolean isShowing() {
        return popupWindow != null? popupWindow.isShowing():false;
    }

    public boolean isMenuShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
