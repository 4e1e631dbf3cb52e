/*
 * Forwards check changes of any CompoundButton it is attached to into
 * BaseSettingActivity.onAttendanceCheckChanged, passing the button and new state unchanged; create
 * is the only way to build one.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.widget.CompoundButton;

final class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private final BaseSettingActivity activity;

  private SettingCheckedListener(BaseSettingActivity activity) {
    this.activity = activity;
  }

  public static CompoundButton.OnCheckedChangeListener create(BaseSettingActivity activity) {
    return new SettingCheckedListener(activity);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
    activity.onAttendanceCheckChanged(buttonView, checked);
  }
}
