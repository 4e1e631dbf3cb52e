/*
 * Extends the CodeBaseActivity binding with InputCodeActivity's next button: it binds the button
 * to mNextBtn and sends debounced taps to next(). unbind runs the parent's unbind first, then
 * clears the field and the listener.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class InputCodeActivity_ViewBinding<T extends InputCodeActivity>
        extends CodeBaseActivity_ViewBinding<T> {
    private View nextBtnView;

    public InputCodeActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.next_step, "field 'mNextBtn' and method 'next'");
        target.mNextBtn = Utils.castView(view, R.id.next_step, "field 'mNextBtn'", Button.class);
        nextBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.next();
            }
        });
    }

    @Override
    public void unbind() {
        // Cast taken before super.unbind() so the target is still at hand afterwards.
        T target = (T) this.target;

        super.unbind();
        target.mNextBtn = null;

        nextBtnView.setOnClickListener(null);
        nextBtnView = null;
    }
}
