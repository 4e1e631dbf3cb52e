/*
 * Wires SecurityActivity's views and click handlers, and later releases them. The constructor
 * looks up each required view in the source view and stores the ones the activity keeps as fields.
 * It attaches a debounced click listener to each clickable row that forwards to the matching
 * activity method. unbind clears those fields and listeners and drops the target.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

public class SecurityActivity_ViewBinding<T extends SecurityActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to reject a second call.
   */
  protected T target;

  /**
   * These fields keep each click-bound view, including the two rows that are not activity fields,
   * so unbind can remove their listeners.
   */
  private View viewSafetyTips;

  private View viewResetPassword;

  private View viewGestureReset;

  private View viewCommonlyDevice;

  private View viewGestureForget;

  public SecurityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description if the id is absent
    // from the layout; castView throws if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.setting_security_gesture_reset, "field 'rlReset' and method 'resetGesturePassword'");
    target.rlReset = Utils.castView(view, R.id.setting_security_gesture_reset, "field 'rlReset'", RelativeLayout.class);
    viewGestureReset = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the current one is
    // dispatched, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetGesturePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_security_gesture_forget, "field 'rlForget' and method 'forgetGesturePassword'");
    target.rlForget = Utils.castView(view, R.id.setting_security_gesture_forget, "field 'rlForget'", RelativeLayout.class);
    viewGestureForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetGesturePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_commonly_device, "field 'rlCommonlyDevice' and method 'goCommonlyDevices'");
    target.rlCommonlyDevice = Utils.castView(view, R.id.setting_commonly_device, "field 'rlCommonlyDevice'", RelativeLayout.class);
    viewCommonlyDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goCommonlyDevices();
      }
    });
    // The switch is bound as a field only; the activity sets its change listener in onCreate.
    target.btnGesture = Utils.findRequiredViewAsType(source, R.id.switch_btn_gesture, "field 'btnGesture'", SwitchButton.class);
    // The tips and password-reset rows have no activity field and are reached only through these
    // click bindings.
    view = Utils.findRequiredView(source, R.id.setting_security_tips, "method 'goSafetyTips'");
    viewSafetyTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSafetyTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_security_reset, "method 'goResetPassword'");
    viewResetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goResetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of working on bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlReset = null;
    target.rlForget = null;
    target.rlCommonlyDevice = null;
    target.btnGesture = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewGestureReset.setOnClickListener(null);
    viewGestureReset = null;
    viewGestureForget.setOnClickListener(null);
    viewGestureForget = null;
    viewCommonlyDevice.setOnClickListener(null);
    viewCommonlyDevice = null;
    viewSafetyTips.setOnClickListener(null);
    viewSafetyTips = null;
    viewResetPassword.setOnClickListener(null);
    viewResetPassword = null;

    this.target = null;
  }
}
