/*
 * Connects SignActivity's list and empty view fields on bind, and clears them again on unbind.
 */
package com.belrebex.qoffice.biz.im;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.emptyview.StandardEmptyView;

public class SignActivity_ViewBinding<T extends SignActivity> implements Unbinder {
    protected T target;

    public SignActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Both ids are required, so binding fails if the layout lacks either view.
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
        target.mEmptyview = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyview'", StandardEmptyView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Clearing target on the first unbind makes any later call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mList = null;
        target.mEmptyview = null;

        this.target = null;
    }
}
