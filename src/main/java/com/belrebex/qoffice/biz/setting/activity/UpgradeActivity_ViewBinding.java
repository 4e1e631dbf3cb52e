/*
 * Binds UpgradeActivity's three text views and wires the download button's clicks to
 * downloadAndInstall, then undoes both on unbind. The button is kept in downloadView so unbind can
 * remove its listener.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class UpgradeActivity_ViewBinding<T extends UpgradeActivity> implements Unbinder {
  protected T target;

  private View downloadView;

  public UpgradeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvNewVersion, "field 'tvVersion'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvUpgradeContent, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_upgrade_download, "method 'downloadAndInstall'");
    downloadView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been reset, which keeps a quick double tap from calling downloadAndInstall twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadAndInstall();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSize = null;
    target.tvVersion = null;
    target.tvContent = null;

    downloadView.setOnClickListener(null);
    downloadView = null;

    this.target = null;
  }
}
