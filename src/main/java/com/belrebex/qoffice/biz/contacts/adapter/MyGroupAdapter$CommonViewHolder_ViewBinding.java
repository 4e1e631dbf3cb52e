/*
 * Butter Knife binding for MyGroupAdapter.CommonViewHolder. The constructor finds the name, count
 * and department icon views in source and assigns them to the holder; a missing id makes the find
 * call throw. unbind nulls those fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class MyGroupAdapter$CommonViewHolder_ViewBinding<T extends MyGroupAdapter.CommonViewHolder> implements Unbinder {
  protected T target;

  public MyGroupAdapter$CommonViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.group_item_name, "field 'name'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.group_item_count, "field 'count'", TextView.class);
    target.departmentIcon = Utils.findRequiredView(source, R.id.group_item_icon, "field 'departmentIcon'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.count = null;
    target.departmentIcon = null;

    this.target = null;
  }
}
