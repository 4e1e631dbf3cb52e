/*
 * Connects PedometerMainActivity's @BindView fields and @OnClick methods to the inflated layout.
 * The constructor finds each required view by id, stores it in the activity, and attaches click
 * listeners to the three tab views; unbind reverses all of it. The text passed to each lookup is
 * used in the exception message when the view is missing.
 */
package com.belrebex.pedometer;

import android.support.v4.app.FragmentTabHost;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;

public class PedometerMainActivity_ViewBinding<T extends PedometerMainActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind. Because unbind nulls it, a second unbind throws
     * IllegalStateException.
     */
    protected T target;

    /**
     * Kept apart from the activity's fields so unbind can still detach the listeners after those
     * fields are nulled.
     */
    private View sportTabView;
    private View rankTabView;
    private View infoTabView;

    public PedometerMainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tab_sport, "field 'mSportTab' and method 'onClickSport'");
        target.mSportTab = view;
        sportTabView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls
        // onClickSport only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSport();
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_rank, "field 'mRankTab' and method 'onClickRank'");
        target.mRankTab = view;
        rankTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRank();
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_info, "field 'mInfoTab' and method 'onClickInfo'");
        target.mInfoTab = view;
        infoTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickInfo();
            }
        });
        target.mSportIcon = Utils.findRequiredViewAsType(source, R.id.tab_sport_icon, "field 'mSportIcon'", FontIcon.class);
        target.mRankIcon = Utils.findRequiredViewAsType(source, R.id.tab_rank_icon, "field 'mRankIcon'", FontIcon.class);
        target.mInfoIcon = Utils.findRequiredViewAsType(source, R.id.tab_info_icon, "field 'mInfoIcon'", FontIcon.class);
        target.mTabHost = Utils.findRequiredViewAsType(source, R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSportTab = null;
        target.mRankTab = null;
        target.mInfoTab = null;
        target.mSportIcon = null;
        target.mRankIcon = null;
        target.mInfoIcon = null;
        target.mTabHost = null;

        // Removing the listeners stops the views from holding references to the activity.
        sportTabView.setOnClickListener(null);
        sportTabView = null;
        rankTabView.setOnClickListener(null);
        rankTabView = null;
        infoTabView.setOnClickListener(null);
        infoTabView = null;

        this.target = null;
    }
}
