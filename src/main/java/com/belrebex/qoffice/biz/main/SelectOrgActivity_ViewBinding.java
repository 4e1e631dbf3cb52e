/*
 * Binds SelectOrgActivity's list view by id and routes clicks on the back and title views to its
 * onClick through debouncing listeners. Both clicked views are kept so that unbind can detach
 * their listeners. unbind also clears selectList, and a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.main;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class SelectOrgActivity_ViewBinding<T extends SelectOrgActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View titleView;

  public SelectOrgActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.selectList = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'selectList'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The title id comes from a different module's R class than back, matching the ids in the
    // activity's @OnClick.
    view = Utils.findRequiredView(source, com.belrebex.mail.R.id.title, "method 'onClick'");
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectList = null;

    // Listeners are removed before target is nulled, so neither view keeps calling into a finished
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    titleView.setOnClickListener(null);
    titleView = null;

    this.target = null;
  }
}
