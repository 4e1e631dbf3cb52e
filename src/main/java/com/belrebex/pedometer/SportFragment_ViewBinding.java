/*
 * Binds SportFragment's views and click handlers from an inflated layout in ButterKnife's
 * generated style. The constructor looks up each required view by id, stores it in the target's
 * fields and installs debouncing click listeners that call onClick, onPauseClick or showHelp.
 * unbind reverses all of it, nulling every field and detaching every listener, and may run only
 * once per binding.
 */
package com.belrebex.pedometer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.pedometer.widget.PedometerProgress;
import com.belrebex.pedometer.widget.PedometerScrollTxt;

public class SportFragment_ViewBinding<T extends SportFragment> implements Unbinder {
  protected T target;

  /**
   * Views carrying click listeners are kept here so unbind can detach them.
   */
  private View viewTvHint;

  private View viewBack;

  private View viewRoundLayout;

  private View viewIconHelp;

  public SportFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView lookups throw if the id is absent from the layout, naming the field or
    // method in the message.
    target.histogramView = Utils.findRequiredViewAsType(source, R.id.histogram_view, "field 'histogramView'", PedometerHistogramView.class);
    // tv_hint is both a field and a click target, so it is found once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_hint, "field 'tvHint' and method 'onClick'");
    target.tvHint = Utils.castView(view, R.id.tv_hint, "field 'tvHint'", TextView.class);
    viewTvHint = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconShare = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'iconShare'", FontIcon.class);
    target.pedometerProgress = Utils.findRequiredViewAsType(source, R.id.pedometer_progress, "field 'pedometerProgress'", PedometerProgress.class);
    target.mStepCount = Utils.findRequiredViewAsType(source, R.id.tv_step_count, "field 'mStepCount'", PedometerScrollTxt.class);
    target.mTextStepCount = Utils.findRequiredViewAsType(source, R.id.step_count, "field 'mTextStepCount'", TextView.class);
    target.mTvGoal = Utils.findRequiredViewAsType(source, R.id.tv_goal, "field 'mTvGoal'", TextView.class);
    target.mLowVersionView = Utils.findRequiredView(source, R.id.ll_low_version, "field 'mLowVersionView'");
    target.mTargetLayout = Utils.findRequiredView(source, R.id.target_layout, "field 'mTargetLayout'");
    target.txtResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'txtResult'", TextView.class);
    target.mSdvRedPackage = Utils.findRequiredViewAsType(source, R.id.sdv_red_package, "field 'mSdvRedPackage'", SimpleDraweeView.class);
    // back has no field; only its click is bound, routed to the same onClick as the hint.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_layout, "method 'onPauseClick'");
    viewRoundLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_help, "method 'showHelp'");
    viewIconHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHelp();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.histogramView = null;
    target.tvHint = null;
    target.iconShare = null;
    target.pedometerProgress = null;
    target.mStepCount = null;
    target.mTextStepCount = null;
    target.mTvGoal = null;
    target.mLowVersionView = null;
    target.mTargetLayout = null;
    target.txtResult = null;
    target.mSdvRedPackage = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // fragment.
    viewTvHint.setOnClickListener(null);
    viewTvHint = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRoundLayout.setOnClickListener(null);
    viewRoundLayout = null;
    viewIconHelp.setOnClickListener(null);
    viewIconHelp = null;

    this.target = null;
  }
}
