/*
 * Connects SelectDepartmentFragment's annotated fields to views in the inflated layout and routes
 * check box clicks to checkAll through a debouncing listener. unbind reverses all of this and may
 * run only once.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class SelectDepartmentFragment_ViewBinding<T extends SelectDepartmentFragment> implements Unbinder {
    protected T target;

    /**
     * Holds the check box so that unbind can detach its click listener.
     */
    private View view2131756313;

    public SelectDepartmentFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method, so a missing view produces an error
        // that says which binding failed.
        view = Utils.findRequiredView(source, R.id.check_box, "field 'allCheckBox' and method 'checkAll'");
        target.allCheckBox = Utils.castView(view, R.id.check_box, "field 'allCheckBox'", CheckBox.class);
        view2131756313 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkAll();
            }
        });
        target.checkboxLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.checkbox_layout, "field 'checkboxLayout'");
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws IllegalStateException, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.allCheckBox = null;
        target.checkboxLayout = null;
        target.mListView = null;

        view2131756313.setOnClickListener(null);
        view2131756313 = null;
    }
}
