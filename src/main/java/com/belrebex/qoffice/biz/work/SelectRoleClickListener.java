/*
 * Click listener made per role: it captures a RoleAdapter and the RoleInfo of one entry, and on
 * each click passes that same role and the clicked view to the adapter's onRoleSelected.
 */
package com.belrebex.qoffice.biz.work;

import android.view.View;

import com.belrebex.qoffice.biz.login.data.model.RoleInfo;

final class SelectRoleClickListener implements View.OnClickListener {
  private final SelectRoleActivity.RoleAdapter adapter;

  private final RoleInfo roleInfo;

  private SelectRoleClickListener(SelectRoleActivity.RoleAdapter adapter, RoleInfo roleInfo) {
    this.adapter = adapter;
    this.roleInfo = roleInfo;
  }

  public static View.OnClickListener create(SelectRoleActivity.RoleAdapter adapter,
      RoleInfo roleInfo) {
    return new SelectRoleClickListener(adapter, roleInfo);
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    adapter.onRoleSelected(roleInfo, view);
  }
}
