/*
 * Binds InputCheckCodeActivity's three view fields by id with type checks and routes taps on the
 * back view to onBack(). unbind reverses all of this exactly once.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.qoffice.biz.login.view.RegisterCodeEditText;
import com.belrebex.uban.R;

public class InputCheckCodeActivity_ViewBinding<T extends InputCheckCodeActivity> implements Unbinder {
    protected T target;

    private View backView;

    public InputCheckCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type.
        target.registerEditText = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'registerEditText'", RegisterCodeEditText.class);
        target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
        target.toPhone = Utils.findRequiredViewAsType(source, R.id.to_phone_tv, "field 'toPhone'", TextView.class);

        backView = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
        // Debounced so that rapid repeat taps do not call onBack several times.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call fails here because the first call cleared target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.registerEditText = null;
        target.confirmBtn = null;
        target.toPhone = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
