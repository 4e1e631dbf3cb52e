/*
 * Binds the task list screen's header, tab and pager views from a root view and routes taps on
 * five of them to TaskListActivity.onClick. Each view is looked up by id and cast to its field's
 * type, and the lookup fails with the given description if the view is absent or of the wrong
 * type. Clickable views are also kept here so unbind can detach their listeners. unbind clears the
 * activity's fields and this object's references, and a second call throws.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class TaskListActivity_ViewBinding<T extends TaskListActivity> implements Unbinder {
    /**
     * Cleared by unbind; null marks the bindings as already released.
     */
    protected T target;

    /**
     * Kept only to detach click listeners in unbind; tabLayout and viewPager take no clicks, so
     * they have no field here.
     */
    private View backView;
    private View actionSortView;
    private View actionAddView;
    private View switchingTypeView;
    private View titleView;

    public TaskListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The message string names the field and method in the error raised when the id is missing
        // from source.
        backView = view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
        // DebouncingOnClickListener drops repeat taps that arrive before its reset runs on the
        // main thread, then forwards the tapped view so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        actionSortView = view = Utils.findRequiredView(source, com.belrebex.base.R.id.action_sort, "field 'actionSort' and method 'onClick'");
        target.actionSort = Utils.castView(view, com.belrebex.base.R.id.action_sort, "field 'actionSort'", FontIcon.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        actionAddView = view = Utils.findRequiredView(source, R.id.action_add, "field 'actionAdd' and method 'onClick'");
        target.actionAdd = Utils.castView(view, R.id.action_add, "field 'actionAdd'", FontIcon.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        switchingTypeView = view = Utils.findRequiredView(source, R.id.switching_type, "field 'switchingType' and method 'onClick'");
        target.switchingType = Utils.castView(view, R.id.switching_type, "field 'switchingType'", ToggleButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two need only a lookup and a cast, with no listener.
        target.tabLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.viewpager, "field 'viewPager'", ViewPager.class);
        titleView = view = Utils.findRequiredView(source, com.belrebex.mail.R.id.title, "field 'title' and method 'onClick'");
        target.title = Utils.castView(view, com.belrebex.mail.R.id.title, "field 'title'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    public void unbind() {
        // Copied to a local and checked for null so that a repeated unbind fails at once.
        TaskListActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.back = null;
            target.actionSort = null;
            target.actionAdd = null;
            target.switchingType = null;
            target.tabLayout = null;
            target.viewPager = null;
            target.title = null;

            // Listeners are removed before the references are dropped, so these views no longer
            // call into the activity.
            backView.setOnClickListener(null);
            backView = null;
            actionSortView.setOnClickListener(null);
            actionSortView = null;
            actionAddView.setOnClickListener(null);
            actionAddView = null;
            switchingTypeView.setOnClickListener(null);
            switchingTypeView = null;
            titleView.setOnClickListener(null);
            titleView = null;

            this.target = null;
        }
    }
}
