/*
 * Wires SignCodeDialog's @BindView fields and its sign-later click to views found under a source
 * view, following ButterKnife's Target_ViewBinding naming so ButterKnife.bind in onCreate reaches
 * it. Every lookup is required and throws, naming the field, when the id is missing or the view
 * has the wrong type. unbind reverses all of this and can run only once.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.textview.NestedEditText;
import com.belrebex.uban.R;

public class SignCodeDialog_ViewBinding<T extends SignCodeDialog> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener from this exact view.
     */
    private View signLaterView;

    public SignCodeDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.dialogBg = Utils.findRequiredView(source, R.id.dialog_bg, "field 'dialogBg'");
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
        target.signCodeHintTv = Utils.findRequiredViewAsType(source, R.id.sign_code_hint_tv, "field 'signCodeHintTv'", TextView.class);
        target.code1Et = Utils.findRequiredViewAsType(source, R.id.code_1_et, "field 'code1Et'", NestedEditText.class);
        target.code2Et = Utils.findRequiredViewAsType(source, R.id.code_2_et, "field 'code2Et'", NestedEditText.class);
        target.code3Et = Utils.findRequiredViewAsType(source, R.id.code_3_et, "field 'code3Et'", NestedEditText.class);
        target.code4Et = Utils.findRequiredViewAsType(source, R.id.code_4_et, "field 'code4Et'", NestedEditText.class);
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", LinearLayout.class);
        // One lookup serves both the field and the click handler, so the error message names both.
        View view = Utils.findRequiredView(source, R.id.sign_later_tv, "field 'signLaterTv' and method 'cancel'");
        target.signLaterTv = Utils.castView(view, R.id.sign_later_tv, "field 'signLaterTv'", TextView.class);
        signLaterView = view;
        // ButterKnife's debouncing listener drops rapid repeat taps, then calls the dialog's
        // cancel().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        target.contentLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SignCodeDialog target = this.target;
        // target is nulled at the end, so a second unbind fails here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dialogBg = null;
        target.titleLayout = null;
        target.signCodeHintTv = null;
        target.code1Et = null;
        target.code2Et = null;
        target.code3Et = null;
        target.code4Et = null;
        target.editLayout = null;
        target.signLaterTv = null;
        target.contentLayout = null;

        // Clearing the listener stops the view from holding the anonymous listener, which captures
        // target.
        signLaterView.setOnClickListener(null);
        signLaterView = null;

        this.target = null;
    }
}
