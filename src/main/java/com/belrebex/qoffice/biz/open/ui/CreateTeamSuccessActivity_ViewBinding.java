/*
 * Connects CreateTeamSuccessActivity's text view and manage button to the layout: the constructor
 * looks up both views, failing if either is missing, and routes button clicks to goManage, while
 * unbind drops those references again.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class CreateTeamSuccessActivity_ViewBinding<T extends CreateTeamSuccessActivity> implements Unbinder {
  protected T target;

  private View manageView;

  public CreateTeamSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.text = Utils.findRequiredViewAsType(source, R.id.create_success_text, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_manage, "method 'goManage'");
    manageView = view;
    // DebouncingOnClickListener ignores a tap that follows too closely on the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goManage();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text = null;

    manageView.setOnClickListener(null);
    manageView = null;

    this.target = null;
  }
}
