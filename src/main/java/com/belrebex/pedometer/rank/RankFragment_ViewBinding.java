/*
 * Connects a RankFragment to its layout. The constructor looks up the three required views by id
 * and stores them in the fragment's fields. It also routes clicks on the title and the switch row
 * to the fragment's onClick, and unbind reverses all of this.
 */
package com.belrebex.pedometer.rank;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.AutoLoadListView;
import com.belrebex.pedometer.R;

public class RankFragment_ViewBinding<T extends RankFragment> implements Unbinder {

    protected T target;

    private View switchTitleView;
    private View switchLayoutView;

    public RankFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_switch_title, "field 'tvSwitchTitle' and method 'onClick'");
        target.tvSwitchTitle = Utils.castView(view, R.id.tv_switch_title, "field 'tvSwitchTitle'", TextView.class);
        this.switchTitleView = view;
        // DebouncingOnClickListener forwards through doClick, so rapid repeat taps are filtered
        // out before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_layout, "field 'switchLayout' and method 'onClick'");
        target.switchLayout = Utils.castView(view, R.id.switch_layout, "field 'switchLayout'", RelativeLayout.class);
        this.switchLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", AutoLoadListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind may run only once: target is cleared at the end, so a second call throws
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvSwitchTitle = null;
        target.switchLayout = null;
        target.listView = null;

        // The listeners are removed so the views no longer hold a reference back to the fragment.
        this.switchTitleView.setOnClickListener(null);
        this.switchTitleView = null;
        this.switchLayoutView.setOnClickListener(null);
        this.switchLayoutView = null;

        this.target = null;
    }
}
