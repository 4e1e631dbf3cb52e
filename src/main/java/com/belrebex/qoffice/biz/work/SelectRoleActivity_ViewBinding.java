/*
 * Attaches SelectRoleActivity's mRvRole to the rv_role view, throwing if the layout lacks it.
 * unbind clears the field and throws IllegalStateException on a second call.
 */
package com.belrebex.qoffice.biz.work;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class SelectRoleActivity_ViewBinding<T extends SelectRoleActivity> implements Unbinder {
  protected T target;

  public SelectRoleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The view must be a RecyclerView, because onCreate sets its layout manager right after
    // ButterKnife.bind.
    target.mRvRole = Utils.findRequiredViewAsType(source, R.id.rv_role, "field 'mRvRole'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvRole = null;

    this.target = null;
  }
}
