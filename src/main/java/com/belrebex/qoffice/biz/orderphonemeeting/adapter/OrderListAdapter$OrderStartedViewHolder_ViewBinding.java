/*
 * Looks up the title, subtitle and time text views of a started-order row and assigns them to the
 * OrderStartedViewHolder's fields. unbind nulls all three fields and then the target, after which
 * the holder must not use those views.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class OrderListAdapter$OrderStartedViewHolder_ViewBinding<T extends OrderListAdapter.OrderStartedViewHolder> implements Unbinder {
    protected T target;

    public OrderListAdapter$OrderStartedViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the row or is not a TextView, so the
        // started-order layout must contain all three views.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'subTitleTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleTv = null;
        target.subTitleTv = null;
        target.timeTv = null;

        this.target = null;
    }
}
