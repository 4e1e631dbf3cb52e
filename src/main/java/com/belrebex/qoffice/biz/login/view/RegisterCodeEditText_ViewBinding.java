/*
 * Fills RegisterCodeEditText's two bound view fields by id from a source view and clears them
 * again in unbind, which throws if called a second time.
 */
package com.belrebex.qoffice.biz.login.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class RegisterCodeEditText_ViewBinding<T extends RegisterCodeEditText> implements Unbinder {
  protected T target;

  public RegisterCodeEditText_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the expected type, and
    // names the field in the message.
    target.registerCode = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'registerCode'", EditText.class);
    target.getCodeBtn = Utils.findRequiredViewAsType(source, R.id.get_code_btn, "field 'getCodeBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.registerCode = null;
    target.getCodeBtn = null;

    this.target = null;
  }
}
