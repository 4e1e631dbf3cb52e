/*
 * Butter Knife binding for FriendsRequestActivity. The constructor finds the back button, friend
 * list, add-friends button and empty view in the source view and stores them in the activity's
 * fields. Clicks on back and add-friends go to the activity's onClick through debouncing
 * listeners. The two clickable views are also kept here so unbind can detach their listeners.
 * unbind is meant to run once after construction.
 */
package com.belrebex.qoffice.biz.friends;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class FriendsRequestActivity_ViewBinding<T extends FriendsRequestActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener from the back view, which is also stored
     * in target.back.
     */
    private View view2131755185;

    private View view2131755912;

    public FriendsRequestActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = view;
        view2131755185 = view;
        // The debouncing listener drops rapid repeat clicks, so onClick is not run twice for a
        // double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.friendList = Utils.findRequiredViewAsType(source, R.id.friend_list, "field 'friendList'", ListView.class);
        view = Utils.findRequiredView(source, R.id.add_friends, "field 'addFriends' and method 'onClick'");
        target.addFriends = view;
        view2131755912 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.back = null;
        target.friendList = null;
        target.addFriends = null;
        target.emptyView = null;

        // Listeners are detached through the kept views because the target fields were just nulled
        // above.
        view2131755185.setOnClickListener(null);
        view2131755185 = null;
        view2131755912.setOnClickListener(null);
        view2131755912 = null;

        this.target = null;
    }
}
