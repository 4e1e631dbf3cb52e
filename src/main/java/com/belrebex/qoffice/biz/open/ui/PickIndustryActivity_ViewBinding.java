/*
 * Assigns PickIndustryActivity's RecyclerView field from rv_industry in the source view and clears
 * it again on unbind. The lookup throws if the view is missing or has the wrong type. A second
 * unbind throws IllegalStateException because target has already been nulled.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class PickIndustryActivity_ViewBinding<T extends PickIndustryActivity> implements Unbinder {
  protected T target;

  public PickIndustryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_industry, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
