/*
 * Connects CustomSmileActivity's annotated fields and click methods to the views of its layout, in
 * the form the ButterKnife library uses. The constructor finds each view in source, casts it where
 * a type is needed, stores it on the target, and sets a debouncing click listener for the edit,
 * lefttext and righttext views. unbind reverses this by nulling the fields and listeners, and a
 * second call throws. The ids are the ones named in the activity's BindView and OnClick
 * annotations, so the two must change together.
 */
package com.belrebex.qoffice.biz.im;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class CustomSmileActivity_ViewBinding<T extends CustomSmileActivity> implements Unbinder {
    protected T target;

    /**
     * The three clickable views are kept here so unbind can remove their listeners after the
     * target's fields are nulled.
     */
    private View editView;

    private View frontView;

    private View deleteView;

    public CustomSmileActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.edit, "field 'mEditTv' and method 'swithMode'");
        target.mEditTv = Utils.castView(view, R.id.edit, "field 'mEditTv'", TextView.class);
        editView = view;
        // DebouncingOnClickListener drops a click that arrives while a previous one is still being
        // handled, so a quick double tap does not toggle the mode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.swithMode();
            }
        });
        target.mTopTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_title, "field 'mTopTv'", TextView.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecycleView'", RecyclerView.class);
        target.mBottomView = Utils.findRequiredView(source, com.belrebex.base.R.id.bottom, "field 'mBottomView'");
        view = Utils.findRequiredView(source, R.id.lefttext, "field 'mFrontView' and method 'setFront'");
        target.mFrontView = Utils.castView(view, R.id.lefttext, "field 'mFrontView'", TextView.class);
        frontView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setFront();
            }
        });
        view = Utils.findRequiredView(source, R.id.righttext, "field 'mDeleteTv' and method 'delete'");
        target.mDeleteTv = Utils.castView(view, R.id.righttext, "field 'mDeleteTv'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEditTv = null;
        target.mTopTv = null;
        target.mRecycleView = null;
        target.mBottomView = null;
        target.mFrontView = null;
        target.mDeleteTv = null;

        // Removing the listeners drops their references to the target, so the views no longer hold
        // on to the activity.
        editView.setOnClickListener(null);
        editView = null;
        frontView.setOnClickListener(null);
        frontView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;

        this.target = null;
    }
}
