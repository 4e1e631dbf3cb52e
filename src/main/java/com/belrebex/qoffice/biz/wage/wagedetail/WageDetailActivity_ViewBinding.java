/*
 * Binds WageDetailActivity's view fields from a root view and clears them again. The constructor
 * looks up each id with Utils.findRequiredView or findRequiredViewAsType, which throw when a view
 * is missing or has the wrong type. unbind nulls every field and then the stored target, so the
 * target must not be used for views afterwards and a second unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.mail.R;

public class WageDetailActivity_ViewBinding<T extends WageDetailActivity> implements Unbinder {
  protected T target;

  public WageDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // mTitle uses the imported com.belrebex.mail.R id. All other fields use com.belrebex.uban.R.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mLlWageDetail = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.ll_wage_detail, "field 'mLlWageDetail'", LinearLayout.class);
    // Fetched without a type check because the field is a plain View.
    target.mDashLine = Utils.findRequiredView(source, com.belrebex.uban.R.id.dash_line, "field 'mDashLine'");
    target.mTvRealWage = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_real_wage, "field 'mTvRealWage'", TextView.class);
    target.mTvOrgName = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_org_name, "field 'mTvOrgName'", TextView.class);
    target.mTvWageDate = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_wage_date, "field 'mTvWageDate'", TextView.class);
    target.mTvSendDate = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_send_date, "field 'mTvSendDate'", TextView.class);
    target.tvPrewageLabel = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_prewage_label, "field 'tvPrewageLabel'", TextView.class);
    target.tvVertical = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_vertical, "field 'tvVertical'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mLlWageDetail = null;
    target.mDashLine = null;
    target.mTvRealWage = null;
    target.mTvOrgName = null;
    target.mTvWageDate = null;
    target.mTvSendDate = null;
    target.tvPrewageLabel = null;
    target.tvVertical = null;

    // Clearing the target is what makes any later unbind call fail the check above.
    this.target = null;
  }
}
