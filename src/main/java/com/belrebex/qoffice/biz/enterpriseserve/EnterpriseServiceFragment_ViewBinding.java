/*
 * Binds `EnterpriseServiceFragment`'s annotated fields and settings-button click handler to views
 * in a given root, and undoes it on `unbind`. The constructor does every lookup at once, and
 * `unbind` may be called only once.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.qoffice.biz.enterpriseserve.view.AppLayoutView;
import com.belrebex.qoffice.biz.enterpriseserve.view.PersonalInfoView;
import com.belrebex.uban.R;

public class EnterpriseServiceFragment_ViewBinding<T extends EnterpriseServiceFragment> implements Unbinder {
  protected T target;

  private View viewSettingBtn;

  public EnterpriseServiceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all of these views.
    target.appLayout = Utils.findRequiredViewAsType(source, R.id.app_layout, "field 'appLayout'", AppLayoutView.class);
    target.personalInfoView = Utils.findRequiredViewAsType(source, R.id.personal_info_view, "field 'personalInfoView'", PersonalInfoView.class);
    target.redDot = Utils.findRequiredView(source, R.id.red_dot, "field 'redDot'");
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_btn, "method 'onSettingClicked'");
    viewSettingBtn = view;
    // A debouncing listener ignores rapid repeat taps before calling `onSettingClicked`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onSettingClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails because the first one cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appLayout = null;
    target.personalInfoView = null;
    target.redDot = null;
    target.mLinearLayout = null;

    // Clearing the listener drops the button's reference to the fragment.
    viewSettingBtn.setOnClickListener(null);
    viewSettingBtn = null;

    this.target = null;
  }
}
