/*
 * ButterKnife binding for ActVoteDetail. The constructor looks up the list, title and menu button
 * and assigns them to the activity's fields. It also wires debounced clicks from the menu button
 * to showWindow and from the back view to gofinish. unbind reverses all of this and can run only
 * once.
 */
package com.belrebex.qoffice.biz.vote;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class ActVoteDetail_ViewBinding<T extends ActVoteDetail> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View btnRightView;

  private View backView;

  public ActVoteDetail_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups fail if the view is absent, and the quoted text names the field in the
    // error.
    target.vote_lsit = Utils.findRequiredViewAsType(source, R.id.vote_lsit, "field 'vote_lsit'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, com.belrebex.mail.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.btnRight, "field 'btnRight' and method 'showWindow'");
    target.btnRight = view;
    btnRightView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWindow();
      }
    });
    // The back view has no field, only a click method.
    view = Utils.findRequiredView(source, R.id.back, "method 'gofinish'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gofinish();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vote_lsit = null;
    target.title = null;
    target.btnRight = null;

    btnRightView.setOnClickListener(null);
    btnRightView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
