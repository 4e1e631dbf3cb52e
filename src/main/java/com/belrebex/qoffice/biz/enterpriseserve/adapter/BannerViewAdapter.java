/*
 * Binds Customize banners as a row of images and reports the action string of a tapped banner to a
 * listener set afterwards through setOnBannerActionListener. The work is done in bindItem, not
 * convert, because it needs the item's position to choose which spacers show.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.uban.R;

import java.util.concurrent.TimeUnit;

public class BannerViewAdapter extends CommonAdapter<Customize> {

    private OnBannerActionListener listener;

    protected BannerViewAdapter() {
        super(null, 0, null);
    }

    @Override
    protected void convert(ViewHolder holder, Customize item) {

    }

    @Override
    public void bindItem(ViewHolder holder, final Customize item, int position) {
        SimpleDraweeView iconImg = (SimpleDraweeView) holder.findView(R.id.banner_img);
        iconImg.setImageURI(item.getImgUrl());
        // Each item shows the space before it, and only the last one also shows the space after
        // it. With 3 items, positions 0 and 1 get only before_space, and position 2 gets both. The
        // last branch, which hides both, is reached only for a position at or past the item count.
        if (position < getItemCount() - 1) {
            holder.findView(R.id.before_space).setVisibility(View.VISIBLE);
            holder.findView(R.id.after_space).setVisibility(View.GONE);
        } else if (position == getItemCount() - 1) {
            holder.findView(R.id.before_space).setVisibility(View.VISIBLE);
            holder.findView(R.id.after_space).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.before_space).setVisibility(View.GONE);
            holder.findView(R.id.after_space).setVisibility(View.GONE);
        }

        com.jakewharton.rxbinding2.view.RxView.clicks(holder.findView(com.belrebex.base.R.id.item)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> handleClick(item,o));

    }

    /**
     * With no listener set, a tap does nothing.
     */
    private void handleClick(Customize item, Object o) throws Exception {
        if (listener != null) {
            listener.onActionSelected(item.getAction());
        }
    }

    public void setOnBannerActionListener(OnBannerActionListener listener) {
        this.listener = listener;
    }

    public interface OnBannerActionListener {
        void onActionSelected(String action);
    }
}
