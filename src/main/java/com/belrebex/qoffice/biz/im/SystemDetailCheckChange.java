/*
 * Passes each checked-state change of a compound button, with the button and its new state,
 * straight to the owning SystemDetailActivity's onToReceiveChanged; built through the create
 * factory.
 */
package com.belrebex.qoffice.biz.im;

import android.widget.CompoundButton;

final class SystemDetailCheckChange implements CompoundButton.OnCheckedChangeListener {

  private final SystemDetailActivity activity;

  private SystemDetailCheckChange(SystemDetailActivity activity) {
    this.activity = activity;
  }

  public static CompoundButton.OnCheckedChangeListener create(SystemDetailActivity activity) {
    return new SystemDetailCheckChange(activity);
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    activity.onToReceiveChanged(compoundButton,b);
  }
}
