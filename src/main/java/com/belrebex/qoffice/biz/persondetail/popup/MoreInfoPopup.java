/*
 * Builds the focusable "more" popup from a layout, with setters that show, hide or relabel its
 * fav, especially and cloud-setting rows. The constructor configures the window and then calls
 * bindViews. bindViews caches the row views and wires one shared click listener to four of them,
 * so the caller's listener has to tell rows apart by view id. Several setters change the same
 * views, so the last call decides what is visible.
 */
package com.belrebex.qoffice.biz.persondetail.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.core.widget.StatusPopupWindow;
import com.belrebex.uban.R;

public class MoreInfoPopup extends StatusPopupWindow {

    private TextView cancelView;

    private TextView deleteView;

    private TextView favView;

    private TextView especiallyView;

    private LinearLayout cloudSettingView;


    private LayoutInflater inflater;

    /**
     * Caller-supplied listener shared by the delete, cancel, fav and especially rows. The
     * cloud-setting row gets no listener here.
     */
    private View.OnClickListener clickListener;

    public MoreInfoPopup(Activity context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
        LinearLayout contentView = (LinearLayout) inflater
                .inflate(R.layout.more_info_pop, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置外部可点击
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setContentView(contentView);
        // The view fields stay null until this call, so the setters below work only on a
        // constructed popup.
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        cloudSettingView = (LinearLayout) contentView.findViewById(R.id.cloud_setting);
        especiallyView = (TextView) contentView.findViewById(R.id.tv_especially);
        deleteView = (TextView) contentView.findViewById(R.id.delete);
        // This id resolves through com.belrebex.base.R, while the other ids use com.belrebex.uban.R.
        cancelView = (TextView) contentView.findViewById(com.belrebex.base.R.id.cancel);
        favView = (TextView) contentView.findViewById(R.id.tv_fav);
        deleteView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        favView.setOnClickListener(clickListener);
        especiallyView.setOnClickListener(clickListener);
    }

    public void setFavText(String v){
        favView.setText(v);
    }

    public void setFavVisible(boolean v) {
        if (favView != null) {
            if (v) {
                favView.setVisibility(View.VISIBLE);
            } else {
                favView.setVisibility(View.GONE);
            }
        }
    }

    public void setSpecialVisible(boolean v) {
        if (especiallyView != null) {
            if (v) {
                especiallyView.setVisibility(View.VISIBLE);
            } else {
                especiallyView.setVisibility(View.GONE);
            }
        }
    }

    public void setEspeciallyText(String v){
        especiallyView.setText(v);
    }


    /**
     * Only isDetail selects the branch. In detail mode the fav row and its divider are hidden and
     * cloud settings are shown. Otherwise the especially row and cloud settings are hidden. A
     * later setFavVisible or setSpecialVisible call can reverse these changes.
     */
    public void setCloudVisible(boolean isCloudUser, boolean isDetail) {
        if (isDetail) {
            favView.setVisibility(View.GONE);
            getContentView().findViewById(R.id.fav_divider).setVisibility(View.GONE);
            cloudSettingView.setVisibility(View.VISIBLE);
        } else {
            especiallyView.setVisibility(View.GONE);
            cloudSettingView.setVisibility(View.GONE);
        }
    }

}
