/*
 * Binds GuardDevicesCheckCodeActivity's next button field on top of the bindings made by the
 * CodeBaseActivity binding it extends. It also routes taps on the next button and on the code-box
 * row to next() and touchCode(). unbind clears the field and both listeners.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class GuardDevicesCheckCodeActivity_ViewBinding<T extends GuardDevicesCheckCodeActivity> extends CodeBaseActivity_ViewBinding<T> {

    private View nextStepView;
    private View touchCodeView;

    public GuardDevicesCheckCodeActivity_ViewBinding(final T target, View view) {
        super(target, view);

        // findRequiredView throws if the layout lacks this id; the string names the field and
        // method in that error.
        View nextStep = Utils.findRequiredView(view, R.id.next_step, "field 'mNextStep' and method 'next'");
        target.mNextStep = Utils.castView(nextStep, R.id.next_step, "field 'mNextStep'", Button.class);
        nextStepView = nextStep;
        // The debouncing listener ignores repeat clicks in quick succession, so a double tap calls
        // next() once.
        nextStep.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });

        View touchCode = Utils.findRequiredView(view, R.id.tvLinear, "method 'touchCode'");
        touchCodeView = touchCode;
        touchCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.touchCode();
            }
        });
    }

    @Override
    public void unbind() {
        // Read before super.unbind() so the target stays reachable even if the parent clears its
        // own reference.
        GuardDevicesCheckCodeActivity target = (GuardDevicesCheckCodeActivity) this.target;

        super.unbind();

        target.mNextStep = null;

        nextStepView.setOnClickListener(null);
        nextStepView = null;

        touchCodeView.setOnClickListener(null);
        touchCodeView = null;
    }
}
