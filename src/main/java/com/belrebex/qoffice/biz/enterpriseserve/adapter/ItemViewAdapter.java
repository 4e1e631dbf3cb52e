/*
 * Shows AppInfoVo entries as icon-and-name tiles in a fixed item layout. A tap records two
 * analytics events and then launches the app. updateItems swaps in a new list and redraws.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ItemViewAdapter extends CommonAdapter<AppInfoVo> {

    public ItemViewAdapter(Context context, List<AppInfoVo> dataList) {
        super(context, R.layout.fragment_service_business_hall_item, dataList);
    }

    public void updateItems(List<AppInfoVo> items) {
        // The caller's list reference is kept, so later changes the caller makes to it show on the
        // next redraw.
        this.data = items;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, final AppInfoVo vo) {
        ((SimpleDraweeView) holder.findView(R.id.icon_img)).setImageURI(vo.getIcon());
        ((TextView) holder.findView(R.id.name_tv)).setText(vo.getName());
        // setOnClickListener replaces any listener from an earlier bind of a recycled view, so
        // each tap opens only the current vo. Taps are not throttled here.
        holder.findView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "service_yidongting_click");
                EventLogger.logEvent(3482);
                CoreHelper.openApp(context,vo);
            }
        });
    }

}
