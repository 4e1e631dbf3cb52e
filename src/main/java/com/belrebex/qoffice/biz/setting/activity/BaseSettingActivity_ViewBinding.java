/*
 * Binds BaseSettingActivity to its layout. The constructor fills the three view fields through
 * ButterKnife's required-view lookups and forwards clicks on the clear-cache row to goClearCache.
 * unbind nulls those fields, detaches the listener and clears target last, so a second call
 * throws.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

public class BaseSettingActivity_ViewBinding<T extends BaseSettingActivity> implements Unbinder {
  protected T target;

  private View clearLayoutView;

  public BaseSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.btnEarphone = Utils.findRequiredViewAsType(source, R.id.switch_btn_earphone, "field 'btnEarphone'", SwitchButton.class);
    target.attendanceContainer = Utils.findRequiredView(source, R.id.ll_attendance_assistant, "field 'attendanceContainer'");
    target.btnAttendance = Utils.findRequiredViewAsType(source, R.id.switch_btn_attendance, "field 'btnAttendance'", SwitchButton.class);
    View view;
    clearLayoutView = view = Utils.findRequiredView(source, R.id.clear_layout, "method 'goClearCache'");
    // The debouncing listener drops a repeat click until its posted re-enable runs, so a quick
    // double tap opens ClearCacheActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goClearCache();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnEarphone = null;
    target.attendanceContainer = null;
    target.btnAttendance = null;

    clearLayoutView.setOnClickListener(null);
    clearLayoutView = null;

    this.target = null;
  }
}
