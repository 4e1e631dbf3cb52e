/*
 * Connects InputPasswardActivity's annotated fields to views in the layout. Clicks on back, title,
 * forget_password and ll_container go to its onClick through debouncing listeners, while the input
 * and tip views are bound without listeners. Each clickable view is kept in a field so unbind can
 * remove its listener. Unbind then clears the activity's fields and finally this binding's target.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class InputPasswardActivity_ViewBinding<T extends InputPasswardActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View titleView;

  private View forgetPasswordView;

  private View containerView;

  public InputPasswardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is not in the
    // layout, so a mismatched layout fails as soon as binding runs.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.mail.R.id.title, "field 'title' and method 'onClick'");
    target.title = Utils.castView(view, com.belrebex.mail.R.id.title, "field 'title'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views take no clicks, so each is looked up and cast in one step and needs no field
    // here for unbinding.
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_number, "field 'inputPassword'", EditText.class);
    target.tip = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tip, "field 'tip'", TextView.class);
    target.tip2 = Utils.findRequiredViewAsType(source, R.id.tip2, "field 'tip2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPwd' and method 'onClick'");
    target.forgetPwd = Utils.castView(view, R.id.forget_password, "field 'forgetPwd'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container, "field 'llContainer' and method 'onClick'");
    target.llContainer = Utils.castView(view, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.inputPassword = null;
    target.tip = null;
    target.tip2 = null;
    target.forgetPwd = null;
    target.llContainer = null;

    // Listeners are removed so the views no longer hold handlers that call back into the activity.
    backView.setOnClickListener(null);
    backView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    containerView.setOnClickListener(null);
    containerView = null;

    this.target = null;
  }
}
