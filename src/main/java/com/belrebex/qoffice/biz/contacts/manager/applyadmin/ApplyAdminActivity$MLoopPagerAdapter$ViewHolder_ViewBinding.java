/*
 * Binds the banner ViewHolder through ButterKnife. The constructor finds img as a SimpleDraweeView
 * and close as a plain View in the item layout, failing through Utils when either is absent.
 * unbind nulls both fields and rejects a second call.
 */
package com.belrebex.qoffice.biz.contacts.manager.applyadmin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class ApplyAdminActivity$MLoopPagerAdapter$ViewHolder_ViewBinding<T extends ApplyAdminActivity.MLoopPagerAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ApplyAdminActivity$MLoopPagerAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", SimpleDraweeView.class);
    target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.close = null;

    this.target = null;
  }
}
