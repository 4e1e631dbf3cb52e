/*
 * Binds ShowToolFragment's views. The constructor finds the hint text and both recycler views by
 * id in the inflated layout and assigns them to the fragment. unbind clears those fields and drops
 * the fragment reference.
 */
package com.belrebex.qoffice.biz.work.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class ShowToolFragment_ViewBinding<T extends ShowToolFragment> implements Unbinder {
    protected T target;

    public ShowToolFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when a view is missing or of another type; the quoted field
        // name goes into that error message.
        target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
        target.recycler1View = Utils.findRequiredViewAsType(source, R.id.recycler1_view, "field 'recycler1View'", RecyclerView.class);
        target.recycler2View = Utils.findRequiredViewAsType(source, R.id.recycler2_view, "field 'recycler2View'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.descTv = null;
        target.recycler1View = null;
        target.recycler2View = null;

        this.target = null;
    }
}
