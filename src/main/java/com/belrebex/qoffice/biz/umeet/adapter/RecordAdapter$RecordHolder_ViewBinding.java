/*
 * Looks up the name and phone TextViews in a record row's view and stores them in a RecordHolder,
 * then clears them again on unbind.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class RecordAdapter$RecordHolder_ViewBinding<T extends RecordAdapter.RecordHolder>
implements Unbinder {
    protected T target;

  public RecordAdapter$RecordHolder_ViewBinding(T target,  View view) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(view, R.id.txt_name, "field 'txtName'", TextView.class);
    // The phone view's id comes from a different R class than the name view's id.
    target.txtPhone = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.txt_phone, "field 'txtPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtName = null;
    target.txtPhone = null;

    this.target = null;
  }
}
