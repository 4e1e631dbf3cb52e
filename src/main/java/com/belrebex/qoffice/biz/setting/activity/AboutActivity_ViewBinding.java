/*
 * Binds AboutActivity to its layout. The constructor assigns the two view fields and attaches a
 * click listener to each of five views, forwarding each tap to the matching activity method, and
 * unbind undoes all of it. Each lookup goes through ButterKnife's required-view helpers, which
 * throw when the id is missing and name the field or method from the description string.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  private View welcomeView;

  private View newFeatureView;

  private View upgradeView;

  private View youbanView;

  private View assistantView;

  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", TextView.class);
    target.appDotView = Utils.findRequiredView(source, R.id.app_red_dot, "field 'appDotView'");
    View view;
    welcomeView = view = Utils.findRequiredView(source, R.id.welcome_layout, "method 'goWelcome'");
    // ButterKnife's debouncing listener drops further clicks until a re-enable it posts to the
    // main thread has run, so a double tap within one frame reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goWelcome();
      }
    });
    newFeatureView = view = Utils.findRequiredView(source, R.id.new_feature_layout, "method 'goNewFeature'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNewFeature();
      }
    });
    upgradeView = view = Utils.findRequiredView(source, R.id.upgrade, "method 'upgrade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgrade();
      }
    });
    youbanView = view = Utils.findRequiredView(source, R.id.img_youban, "method 'switchLog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only switchLog receives the clicked view, which it needs in order to turn clicks off for
        // two seconds.
        target.switchLog(p0);
      }
    });
    assistantView = view = Utils.findRequiredView(source, com.belrebex.base.R.id.assistant_layout, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared last, so a second unbind call fails here instead of touching the
    // already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAppName = null;
    target.appDotView = null;

    welcomeView.setOnClickListener(null);
    welcomeView = null;
    newFeatureView.setOnClickListener(null);
    newFeatureView = null;
    upgradeView.setOnClickListener(null);
    upgradeView = null;
    youbanView.setOnClickListener(null);
    youbanView = null;
    assistantView.setOnClickListener(null);
    assistantView = null;

    this.target = null;
  }
}
