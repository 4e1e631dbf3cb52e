/*
 * Connects SelectDepartmentActivity's annotated fields and click methods to views found in the
 * given source view. back, title and selectList are assigned, and clicks on back and right_tv call
 * onClick and oncomplete through debouncing listeners. unbind clears the fields and listeners, and
 * a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class SelectDepartmentActivity_ViewBinding<T extends SelectDepartmentActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach their click listeners.
     */
    private View backView;
    private View completeView;

    public SelectDepartmentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Fails when the view is missing, with a message naming the field and the method that
        // depend on it.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ((SelectDepartmentActivity) target).onClick();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.selectList = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'selectList'", ListView.class);
        view = Utils.findRequiredView(source, R.id.right_tv, "method 'oncomplete'");
        completeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ((SelectDepartmentActivity) target).oncomplete();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.back = null;
        target.title = null;
        target.selectList = null;

        backView.setOnClickListener(null);
        backView = null;
        completeView.setOnClickListener(null);
        completeView = null;

        this.target = null;
    }
}
