/*
 * Finds the option icon and the name text view inside an add-member cell and stores them in the
 * AddViewHolder's fields. unbind nulls both fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class OrderPhoneMemberAdapter$AddViewHolder_ViewBinding<T extends OrderPhoneMemberAdapter.AddViewHolder> implements Unbinder {
    protected T target;

    public OrderPhoneMemberAdapter$AddViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if option_fi is missing or is not a FontIcon, so the cell layout must provide
        // both views.
        target.optionFi = Utils.findRequiredViewAsType(source, R.id.option_fi, "field 'optionFi'", FontIcon.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.optionFi = null;
        target.nameTv = null;

        this.target = null;
    }
}
