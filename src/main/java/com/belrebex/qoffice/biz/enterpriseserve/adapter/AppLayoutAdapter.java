/*
 * Binds each AppInfoVo to an app tile showing its name and icon, and turns a tap on the tile into
 * a call to the supplied listener, or, with no listener, a direct launch through
 * CoreHelper.openApp. Each bind sets up its own throttled click stream, and a tap also hides the
 * tile's two badge dots.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.data.ServerInfoObservables;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.uban.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 应用列表
 */

public class AppLayoutAdapter extends CommonAdapter<AppInfoVo> {

    private OnAppSelectedListener listener;
    private ServerInfoObservables serverInfoSource = new ServerInfoObservables();

    public AppLayoutAdapter(Context context, int layoutId, List<AppInfoVo> datas, OnAppSelectedListener listener) {
        super(context, layoutId, datas);
        this.listener = listener;
    }

    @Override
    protected void convert(final ViewHolder holder, final AppInfoVo item) {
        TextView nameTv = (TextView) holder.findView(R.id.name_tv);
        nameTv.setText(item.getName());
        SimpleDraweeView iconImg = (SimpleDraweeView) holder.findView(R.id.icon_img);
        // If the icon cannot be set, the error is only printed, so the rest of the tile still
        // binds.
        try {
            iconImg.setImageURI(item.getIcon());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // throttleFirst passes the first tap and drops any further tap within the next 500 ms, so
        // a quick double tap opens the app once.
        com.jakewharton.rxbinding2.view.RxView.clicks(holder.findView(com.belrebex.base.R.id.item)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> handleClick(holder, item,o));

    }

    /**
     * The badge dots are hidden before the app is opened, and each is changed only if it is
     * showing.
     */
    private void handleClick(ViewHolder holder, AppInfoVo item, Object o) throws Exception {
        if (holder.findView(R.id.app_dot).getVisibility() == View.VISIBLE) {
            holder.findView(R.id.app_dot).setVisibility(View.GONE);
        }
        if (holder.findView(R.id.app_dot_new).getVisibility() == View.VISIBLE) {
            holder.findView(R.id.app_dot_new).setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onAppSelected(item);
        } else {
            CoreHelper.openApp(context,item);
        }
    }

    public interface OnAppSelectedListener {
        void onAppSelected(AppInfoVo appInfo);
    }
}
