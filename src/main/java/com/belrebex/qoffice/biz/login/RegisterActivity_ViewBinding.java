/*
 * Wires RegisterActivity's fields to views in the inflated layout and routes taps on the submit
 * view to compelete, on top of the bindings made by the parent binding class. Each lookup is
 * required, so a missing view id fails at bind time with the field name in the message. unbind
 * undoes both: it clears each field and detaches the click listener.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> extends CodeBaseActivity_ViewBinding<T> {
  private View submitView;

  public RegisterActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mPasswordFirst = Utils.findRequiredViewAsType(source, R.id.register_passwod_1, "field 'mPasswordFirst'", EditText.class);
    target.mPasswordSecond = Utils.findRequiredViewAsType(source, R.id.register_passwod_2, "field 'mPasswordSecond'", EditText.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.register_username, "field 'mUserNameView'", EditText.class);
    target.devide1 = Utils.findRequiredView(source, R.id.name_devide_1, "field 'devide1'");
    target.devide2 = Utils.findRequiredView(source, R.id.name_devide_2, "field 'devide2'");
    target.mDisplayView = Utils.findRequiredViewAsType(source, R.id.display_password, "field 'mDisplayView'", SwitchButton.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    // One view backs both the mSubmitView field and the click handler. It is kept in submitView so
    // unbind can remove the listener later.
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mSubmitView' and method 'compelete'");
    target.mSubmitView = view;
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.compelete();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind, and that local is used to clear the
    // fields afterward.
    RegisterActivity target = (RegisterActivity) this.target;
    super.unbind();

    target.mPasswordFirst = null;
    target.mPasswordSecond = null;
    target.mUserNameView = null;
    target.devide1 = null;
    target.devide2 = null;
    target.mDisplayView = null;
    target.mTitleView = null;
    target.mSubmitView = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
