/*
 * Sets AddContactsFriendActivity's view fields from views found by id in the source view. Taps on
 * the search view reach target.onClick through a DebouncingOnClickListener. unbind nulls those
 * fields and removes that listener, which is why searchView is kept. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.belrebex.qoffice.biz.friends;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class AddContactsFriendActivity_ViewBinding<T extends AddContactsFriendActivity> implements Unbinder {
  protected T target;

  private View searchView;

  public AddContactsFriendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    View view;
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.search, "field 'imgSearch' and method 'onClick'");
    target.imgSearch = view;
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.noRecordEmptyview = Utils.findRequiredView(source, com.belrebex.base.R.id.no_record_emptyview, "field 'noRecordEmptyview'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.imgSearch = null;
    target.noRecordEmptyview = null;

    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
