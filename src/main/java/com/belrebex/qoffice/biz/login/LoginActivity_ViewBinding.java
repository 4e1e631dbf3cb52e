/*
 * Binds LoginActivity's bottom container field to the ll_bottom_container view, which must exist
 * in the layout, and nulls it in unbind(), which may run only once.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  public LoginActivity_ViewBinding(T target, View sources) {
    this.target = target;

    target.mBottomView = Utils.findRequiredView(sources, R.id.ll_bottom_container, "field 'mBottomView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBottomView = null;

    this.target = null;
  }
}
