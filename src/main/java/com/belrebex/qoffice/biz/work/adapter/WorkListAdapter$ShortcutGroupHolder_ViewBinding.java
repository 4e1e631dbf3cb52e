/*
 * Butter Knife binding for WorkListAdapter's ShortcutGroupHolder: the constructor looks up five
 * views by id in the row's source view and writes them into the holder's fields, and unbind sets
 * those fields and the stored target back to null.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class WorkListAdapter$ShortcutGroupHolder_ViewBinding<T extends WorkListAdapter.ShortcutGroupHolder> implements Unbinder {
  protected T target;

  public WorkListAdapter$ShortcutGroupHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class; the quoted
    // text names the field in that error.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtOperate = Utils.findRequiredViewAsType(source, R.id.txt_operate, "field 'txtOperate'", TextView.class);
    target.fiEdit = Utils.findRequiredViewAsType(source, R.id.fi_edit, "field 'fiEdit'", FontIcon.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'container'", LinearLayout.class);
    target.llOperate = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'llOperate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.txtOperate = null;
    target.fiEdit = null;
    target.container = null;
    target.llOperate = null;

    this.target = null;
  }
}
