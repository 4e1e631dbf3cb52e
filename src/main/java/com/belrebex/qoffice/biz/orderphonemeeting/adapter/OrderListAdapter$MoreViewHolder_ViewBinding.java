/*
 * Finds the more_tv text view inside a "more" row and stores it in the MoreViewHolder's field.
 * unbind clears that field and the target again.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class OrderListAdapter$MoreViewHolder_ViewBinding<T extends OrderListAdapter.MoreViewHolder> implements Unbinder {
    protected T target;

    public OrderListAdapter$MoreViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.moreTv = Utils.findRequiredViewAsType(source, R.id.more_tv, "field 'moreTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind nulls target, so a second call ends here with an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.moreTv = null;

        this.target = null;
    }
}
