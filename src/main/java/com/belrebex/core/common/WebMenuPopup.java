/*
 * Builds and shows the drop-down menu for a web view's more button. Each show rebuilds the view.
 * With no custom menus it wires the fixed send, copy, open, share, collect and reload items to one
 * click listener. It also hides send when the user is logged out and turns collect into delete
 * when a collect id is set. Otherwise it replaces the content with one row per WebMenu, tagged
 * with that menu's action. Any touch on the content dismisses the popup.
 */
package com.belrebex.core.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.common.jsbridge.WebMenu;
import com.belrebex.core.widget.StatusPopupWindow;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.List;

/**
 * 功能描述:webview 右上角more 弹出选项框
 */
public class WebMenuPopup {

    /**
     * Recreated on every show, so dismiss and isShowing act on the latest window only.
     */
    private StatusPopupWindow popupWindow;
    private List<WebMenu> menus;
    private Context context;
    private String collectId;//为空的时候表示未收藏
    private View.OnClickListener clickListener;


    public WebMenuPopup(Context context, List<WebMenu> menus, String collectId, View.OnClickListener clickListener) {
        this.context = context;
        this.menus = menus;
        this.collectId = collectId;
        this.clickListener = clickListener;
    }

    /**
     * Takes effect the next time show rebuilds the view.
     */
    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    private void createPopupView() {

        // Inflated fresh on each call, so the login and collect state are applied again from
        // current values.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.webview_more, null);
        if (menus == null || menus.size() == 0) {
            View send = view.findViewById(R.id.webview_send);
            send.setOnClickListener(clickListener);
            view.findViewById(R.id.webview_copy).setOnClickListener(clickListener);
            view.findViewById(R.id.webview_open).setOnClickListener(clickListener);
            view.findViewById(R.id.webview_weixin).setOnClickListener(clickListener);
            view.findViewById(R.id.webview_pengyouquan).setOnClickListener(clickListener);
            view.findViewById(R.id.webview_collect).setOnClickListener(clickListener);
            view.findViewById(R.id.webview_reload).setOnClickListener(clickListener);
            if (!AccountManager.getInstance().isLoggedIn()) {
                // The divider is hidden along with send so no stray separator remains.
                send.setVisibility(View.GONE);
                view.findViewById(R.id.divide1).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(collectId)) {
                ((TextView) view.findViewById(R.id.webview_collect_icon)).setText(context.getString(R.string.icon_font_yishanchu));
                ((TextView) view.findViewById(R.id.webview_collect_content)).setText(context.getString(R.string.delete));
            }
        } else {
            // Drops the fixed items so only the custom entries appear.
            view.removeAllViews();
            int l = menus.size();
            for (int i = 0; i < l; i++) {
                WebMenu menu = menus.get(i);
                View itemView = View.inflate(context, R.layout.webview_more_item, null);
                TextView name = (TextView) itemView.findViewById(R.id.webview_item_textview);
                name.setText(menu.getName());
                // All rows share one listener, which can read the action from the tag to tell them
                // apart.
                name.setTag(menu.getAction());
                name.setOnClickListener(clickListener);
                // The last row drops its divider; for example, with 3 menus that is index 2.
                if (i == l - 1) {
                    itemView.findViewById(R.id.divide).setVisibility(View.GONE);
                }
                view.addView(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        // The cast requires the context to be an Activity.
        popupWindow = new StatusPopupWindow((Activity) context, view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        view.setOnTouchListener(WebMenuTouchListener.create(this));

    }

    /**
     * Closes the popup and returns false so the touch is not consumed.
     */
    final boolean onTouchDismiss(View v, MotionEvent event) {
        popupWindow.dismiss();
        return false;
    }

    public void show(View v) {
        createPopupView();
        // The existing offset is -42 dp in pixels; for example, density 3.0 gives -126 px.
        if (popupWindow != null) {
            // 向上偏移42dp
            popupWindow.showAsDropDown(v, 0, (int) (-context.getResources().getDisplayMetrics().density * 42.0F));
        }
    }

    public void dismiss() {
        // Does nothing if show was never called or the window is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * False before the first show.
     */
    public boolean isShowing() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

}
