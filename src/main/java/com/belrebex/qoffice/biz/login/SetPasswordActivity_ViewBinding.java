/*
 * Binds SetPasswordActivity's fields to views in the layout and routes taps on two views: the
 * submit view to compelete and the skip view to pass. Each lookup is required, so a missing id
 * fails during binding and names the field. The two clickable views are also kept here so unbind
 * can detach their listeners after clearing every bound field. unbind refuses to run twice.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

public class SetPasswordActivity_ViewBinding<T extends SetPasswordActivity> implements Unbinder {
  protected T target;

  private View submitView;

  private View passView;

  public SetPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mPasswordFirst = Utils.findRequiredViewAsType(source, R.id.register_passwod_1, "field 'mPasswordFirst'", EditText.class);
    target.mPasswordSecond = Utils.findRequiredViewAsType(source, R.id.register_passwod_2, "field 'mPasswordSecond'", EditText.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.register_username, "field 'mUserNameView'", EditText.class);
    target.devide1 = Utils.findRequiredView(source, R.id.name_devide_1, "field 'devide1'");
    target.devide2 = Utils.findRequiredView(source, R.id.name_devide_2, "field 'devide2'");
    target.mDisplayView = Utils.findRequiredViewAsType(source, R.id.display_password, "field 'mDisplayView'", SwitchButton.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mSubmitView' and method 'compelete'");
    // The submit view is checked to be a Button before assignment, since mSubmitView is typed as
    // Button, while the raw view is kept for the listener.
    target.mSubmitView = Utils.castView(view, R.id.next_step, "field 'mSubmitView'", Button.class);
    submitView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so a quick burst of taps calls
    // compelete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.compelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.pass, "field 'mPassView' and method 'pass'");
    target.mPassView = view;
    passView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pass();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPasswordFirst = null;
    target.mPasswordSecond = null;
    target.mUserNameView = null;
    target.devide1 = null;
    target.devide2 = null;
    target.mDisplayView = null;
    target.mTitleView = null;
    target.mSubmitView = null;
    target.mPassView = null;

    submitView.setOnClickListener(null);
    submitView = null;
    passView.setOnClickListener(null);
    passView = null;

    this.target = null;
  }
}
