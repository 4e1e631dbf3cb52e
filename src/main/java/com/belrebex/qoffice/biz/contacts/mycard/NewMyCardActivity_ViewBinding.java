/*
 * Connects the views of NewMyCardActivity's layout to its fields and routes five clicks to its
 * methods, then undoes all of it in unbind. The constructor looks up each view in source and
 * writes it into a field of target. For each clickable view it also keeps its own reference so
 * unbind can detach the listener later. Each listener calls back into target, so unbind should be
 * called once when the activity is done with its views; a second call throws.
 */
package com.belrebex.qoffice.biz.contacts.mycard;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.component.widget.viewpager.ImageDotView;
import com.belrebex.qoffice.biz.contacts.view.ScrollViewpager;
import com.belrebex.uban.R;

public class NewMyCardActivity_ViewBinding<T extends NewMyCardActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear the listener: the anonymous listeners capture the constructor's
   * target parameter, so detaching them is what stops the view from holding the activity.
   */
  private View shareWxView;

  private View shareQqView;

  private View privateCancelView;

  private View privateFinishView;

  private View settingView;

  public NewMyCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another type, so a layout that drops one of these ids fails here at bind
    // time rather than later with a null field.
    target.mPage = Utils.findRequiredViewAsType(source, R.id.page, "field 'mPage'", ScrollViewpager.class);
    target.mDotView = Utils.findRequiredViewAsType(source, R.id.chat_add_dot, "field 'mDotView'", ImageDotView.class);
    // The title bar id is taken from the base module's R rather than the uban R used for the other
    // ids, so it must exist in the layout under that module's id.
    target.mTitleRl = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.rlTitle, "field 'mTitleRl'", RelativeLayout.class);
    // Field binding and click binding share one lookup: the view found here is cast for the field,
    // stored for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_share_wx, "field 'mshareWXTv' and method 'shareTowx'");
    target.mshareWXTv = Utils.castView(view, R.id.tv_share_wx, "field 'mshareWXTv'", TextView.class);
    shareWxView = view;
    // DebouncingOnClickListener drops taps that arrive before it re-enables itself, so a quick
    // double tap calls shareTowx once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTowx();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "field 'mshareQQTv' and method 'shareToqq'");
    target.mshareQQTv = Utils.castView(view, R.id.tv_share_qq, "field 'mshareQQTv'", TextView.class);
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToqq();
      }
    });
    target.privateSettingLayout = Utils.findRequiredView(source, R.id.private_setting_layout, "field 'privateSettingLayout'");
    target.titleSetSbtn = Utils.findRequiredViewAsType(source, R.id.title_set_sbtn, "field 'titleSetSbtn'", SwitchButton.class);
    target.phoneSetSbtn = Utils.findRequiredViewAsType(source, R.id.phone_set_sbtn, "field 'phoneSetSbtn'", SwitchButton.class);
    target.mailSetSbtn = Utils.findRequiredViewAsType(source, R.id.mail_set_sbtn, "field 'mailSetSbtn'", SwitchButton.class);
    target.addressSetSbtn = Utils.findRequiredViewAsType(source, R.id.address_set_sbtn, "field 'addressSetSbtn'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.private_cancel_tv, "field 'privateCancelTv' and method 'private_cancel'");
    target.privateCancelTv = Utils.castView(view, R.id.private_cancel_tv, "field 'privateCancelTv'", TextView.class);
    privateCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.private_cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.private_finish_tv, "field 'privateFinishTv' and method 'private_finish'");
    target.privateFinishTv = Utils.castView(view, R.id.private_finish_tv, "field 'privateFinishTv'", TextView.class);
    privateFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.private_finish();
      }
    });
    // This view has no field on target; settingView is its only reference, held so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.setting, "method 'privateSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privateSetting();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Binding is single-use: the first unbind leaves this.target null, so a repeat call throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPage = null;
    target.mDotView = null;
    target.mTitleRl = null;
    target.mshareWXTv = null;
    target.mshareQQTv = null;
    target.privateSettingLayout = null;
    target.titleSetSbtn = null;
    target.phoneSetSbtn = null;
    target.mailSetSbtn = null;
    target.addressSetSbtn = null;
    target.privateCancelTv = null;
    target.privateFinishTv = null;

    // Each listener is removed before its reference is dropped; dropping it first would leave the
    // listener attached with no way to reach it.
    shareWxView.setOnClickListener(null);
    shareWxView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    privateCancelView.setOnClickListener(null);
    privateCancelView = null;
    privateFinishView.setOnClickListener(null);
    privateFinishView = null;
    settingView.setOnClickListener(null);
    settingView = null;

    this.target = null;
  }
}
