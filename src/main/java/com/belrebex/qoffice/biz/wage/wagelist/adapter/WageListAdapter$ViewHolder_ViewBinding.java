/*
 * Looks up the five views of one wage list row by id and stores each, cast to its expected type,
 * in the matching field of the row holder. unbind nulls the same fields and drops the holder, so a
 * binding can be cleared only once.
 */
package com.belrebex.qoffice.biz.wage.wagelist.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class WageListAdapter$ViewHolder_ViewBinding<T extends WageListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public WageListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row or the view has another
    // type; the quoted field name goes into that error message.
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", TextView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.time, "field 'time'", TextView.class);
    target.tvLock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
    target.item = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.item, "field 'item'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding fails here, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.year = null;
    target.month = null;
    target.time = null;
    target.tvLock = null;
    target.item = null;

    this.target = null;
  }
}
