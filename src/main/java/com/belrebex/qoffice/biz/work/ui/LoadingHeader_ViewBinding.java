/*
 * Fills LoadingHeader's two view fields from a source view and clears them on unbind. A lookup
 * throws when a required id is missing or has the wrong type. unbind nulls target, so a second
 * call throws instead of clearing twice.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class LoadingHeader_ViewBinding<T extends   LoadingHeader> implements Unbinder {
    protected T target;

    public LoadingHeader_ViewBinding(T target, View source) {
        this.target = target;

        target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_data, "field 'mViewPager'", ViewPager.class);
    }

    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRlRoot = null;
        target.mViewPager = null;

        this.target = null;
    }
}
