/*
 * Binds the single required view of ManagerWorkAdapter.WorkDataViewHolder, workDataGroupView, from
 * the row layout. unbind clears it and then nulls target, so a second unbind throws.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.qoffice.biz.work.ui.WorkDataGrpupView;
import com.belrebex.uban.R;

public class ManagerWorkAdapter$WorkDataViewHolder_ViewBinding<T extends ManagerWorkAdapter.WorkDataViewHolder> implements Unbinder {
  protected T target;

  public ManagerWorkAdapter$WorkDataViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.workDataGroupView = Utils.findRequiredViewAsType(source, R.id.work_data_group_view, "field 'workDataGroupView'", WorkDataGrpupView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.workDataGroupView = null;

    this.target = null;
  }
}
