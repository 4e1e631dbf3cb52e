/*
 * Connects the four annotated fields of ShowImageActivity to their views on bind, and clears them
 * again on unbind.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class ShowImageActivity_ViewBinding<T extends ShowImageActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required, so bind fails if the layout lacks any of these ids. The action bar
     * id comes from the base R class.
     */
    public ShowImageActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.positionTv = Utils.findRequiredViewAsType(source, R.id.position, "field 'positionTv'", TextView.class);
        target.option = Utils.findRequiredViewAsType(source, R.id.option, "field 'option'", TextView.class);
        target.actionBar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.action_bar, "field 'actionBar'", LinearLayout.class);
        target.sizeTv = Utils.findRequiredViewAsType(source, R.id.size, "field 'sizeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind is rejected, because target is set to null once the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.positionTv = null;
        target.option = null;
        target.actionBar = null;
        target.sizeTv = null;

        this.target = null;
    }
}
