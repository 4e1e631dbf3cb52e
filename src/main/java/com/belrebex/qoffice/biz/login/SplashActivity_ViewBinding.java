/*
 * Binds the emblem view, used as the shared element in the login transition, into SplashActivity
 * and clears it on unbind, which throws if called a second time.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.img_emblem = Utils.findRequiredView(source, R.id.rl_zhrd, "field 'img_emblem'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_emblem = null;

    this.target = null;
  }
}
