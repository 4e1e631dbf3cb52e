/*
 * Connects SelectMemberActivity's views for ButterKnife. The constructor looks up required views
 * in source and fails if one is missing or has the wrong type. It stores back, title and
 * selectList on the target and attaches debounced click listeners: the back view calls
 * target.onClick and the right_tv view calls target.oncomplete. The ids come from three different
 * R classes. unbind reverses this: it nulls the target's fields, removes both listeners and drops
 * the target, so a second unbind throws IllegalStateException.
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

public class SelectMemberActivity_ViewBinding<T extends SelectMemberActivity> implements Unbinder {
    protected T target;
    private View rightView;
    private View backView;

    public SelectMemberActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
        // Kept so that unbind can remove the listener from this exact view.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, com.belrebex.mail.R.id.title, "field 'title'", TextView.class);
        target.selectList = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.select_list, "field 'selectList'", ListView.class);
        view = Utils.findRequiredView(source, R.id.right_tv, "method 'oncomplete'");
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.oncomplete();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.back = null;
        target.title = null;
        target.selectList = null;

        backView.setOnClickListener(null);
        backView = null;
        rightView.setOnClickListener(null);
        rightView = null;

        this.target = null;
    }
}
