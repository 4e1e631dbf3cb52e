/*
 * Adds the next_step button to the parent binding. It fills mNextBtn and routes clicks to next()
 * through a debouncing listener, so rapid repeat taps do not send the check twice.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.qoffice.biz.login.CodeBaseActivity_ViewBinding;
import com.belrebex.uban.R;

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> extends CodeBaseActivity_ViewBinding<T> {
  private View nextStepView;

  public ForgetPasswordActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mNextBtn' and method 'next'");
    target.mNextBtn = Utils.castView(view, R.id.next_step, "field 'mNextBtn'", Button.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is read into a local before super.unbind() runs. The button's listener is then
    // removed so the view stops calling into the activity.
    super.unbind();

    target.mNextBtn = null;

    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
