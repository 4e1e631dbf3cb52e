/*
 * Binds the banner ViewHolder's img and close fields to views found by id in the source view, and
 * releases them in unbind.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class BannerLoopPagerAdapter$ViewHolder_ViewBinding<T extends BannerLoopPagerAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public BannerLoopPagerAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", SimpleDraweeView.class);
    target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.close = null;

    this.target = null;
  }
}
