/*
 * Looks up the title, edit icon, delete icon and grid in the source view and writes them into
 * WorkDataGrpupView's fields. Each lookup throws when the id is missing or the view has a
 * different type. unbind nulls the four fields and the target reference, so a second unbind throws
 * instead of clearing twice.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class WorkDataGrpupView_ViewBinding<T extends   WorkDataGrpupView> implements Unbinder {
    protected T target;

    public WorkDataGrpupView_ViewBinding(T target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.editFi = Utils.findRequiredViewAsType(source, R.id.edit_fi, "field 'editFi'", FontIcon.class);
        target.deleteFi = Utils.findRequiredViewAsType(source, R.id.delete_fi, "field 'deleteFi'", FontIcon.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleTv = null;
        target.editFi = null;
        target.deleteFi = null;
        target.recyclerView = null;

        this.target = null;
    }
}
