/*
 * Connects WageListActivity's fields and clicks to the views under a given root. The constructor
 * looks up each view by id with the required Utils variants, so a missing id fails at bind time
 * with the description string in the message; typed fields are also cast. Five clickable views
 * receive a DebouncingOnClickListener that forwards to target.onClick. unbind undoes all of this
 * by nulling the fields and removing the listeners, and it can succeed only once.
 */
package com.belrebex.qoffice.biz.wage.wagelist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class WageListActivity_ViewBinding<T extends WageListActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    protected T target;

    /**
     * Clickable views are kept here so unbind can remove their listeners even after the activity's
     * fields are nulled; help_iv has no activity field, so this class holds its only reference.
     */
    private View backClickView;
    private View settingClickView;
    private View contactAdminClickView;
    private View customerServiceClickView;
    private View helpClickView;

    public WageListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.wageRecyclerList = Utils.findRequiredViewAsType(source, R.id.wage_list, "field 'wageRecyclerList'", RecyclerView.class);
        View view;
        // The description names both the field and the click method so that a failed lookup
        // reports both.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
        backClickView = view;
        // ButterKnife's debouncing ignores further clicks on any debounced view until the main
        // thread re-enables them, so a double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onClick'");
        target.setting = view;
        settingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        target.emptyView = Utils.findRequiredView(source, R.id.emptyview, "field 'emptyView'");
        target.dashLine1 = Utils.findRequiredView(source, R.id.dash_line1, "field 'dashLine1'");
        target.dashLine2 = Utils.findRequiredView(source, R.id.dash_line2, "field 'dashLine2'");
        target.pswStatus = Utils.findRequiredView(source, R.id.psw_status, "field 'pswStatus'");
        view = Utils.findRequiredView(source, R.id.contact_admin, "field 'contactAdmin' and method 'onClick'");
        target.contactAdmin = Utils.castView(view, R.id.contact_admin, "field 'contactAdmin'", Button.class);
        contactAdminClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.customer_service, "field 'customerService' and method 'onClick'");
        target.customerService = Utils.castView(view, R.id.customer_service, "field 'customerService'", TextView.class);
        customerServiceClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        // help_iv is looked up only to attach its click listener; no field receives it.
        view = Utils.findRequiredView(source, R.id.help_iv, "method 'onClick'");
        helpClickView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.wageRecyclerList = null;
        target.back = null;
        target.setting = null;
        target.emptyView = null;
        target.dashLine1 = null;
        target.dashLine2 = null;
        target.pswStatus = null;
        target.contactAdmin = null;
        target.customerService = null;

        // Fields are cleared first; the stored click views still hold their listeners until they
        // are removed here.
        backClickView.setOnClickListener(null);
        backClickView = null;
        settingClickView.setOnClickListener(null);
        settingClickView = null;
        contactAdminClickView.setOnClickListener(null);
        contactAdminClickView = null;
        customerServiceClickView.setOnClickListener(null);
        customerServiceClickView = null;
        helpClickView.setOnClickListener(null);
        helpClickView = null;

        this.target = null;
    }
}
