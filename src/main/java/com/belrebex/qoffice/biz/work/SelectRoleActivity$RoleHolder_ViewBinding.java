/*
 * Fills the four view fields of a SelectRoleActivity.RoleHolder from its row view and clears them
 * again. The ids come from two R classes, base and uban, matching the annotations on the holder. A
 * row layout lacking any of these views makes the lookup throw, and calling unbind a second time
 * throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.work;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.fonticon.FontIcon;

public class SelectRoleActivity$RoleHolder_ViewBinding<T extends SelectRoleActivity.RoleHolder> implements Unbinder {
  protected T target;

  public SelectRoleActivity$RoleHolder_ViewBinding(T target, View source) {
    this.target = target;

    // line is kept as a plain View because bindHolder only toggles its visibility.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.selectIv = Utils.findRequiredViewAsType(source, R.id.select_iv, "field 'selectIv'", FontIcon.class);
    target.txtName = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.name, "field 'txtName'", TextView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.ll_container, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.line = null;
    target.selectIv = null;
    target.txtName = null;
    target.mLinearLayout = null;

    this.target = null;
  }
}
