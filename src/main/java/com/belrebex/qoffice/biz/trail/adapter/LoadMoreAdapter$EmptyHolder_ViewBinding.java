/*
 * Sets EmptyHolder.txtEmpty from the txt_empty view inside the given item view, and sets it back
 * to null on unbind. findRequiredViewAsType makes that view mandatory. unbind works only once: a
 * second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class LoadMoreAdapter$EmptyHolder_ViewBinding<T extends LoadMoreAdapter.EmptyHolder> implements Unbinder {
  protected T target;

  public LoadMoreAdapter$EmptyHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The message string names the field in the exception thrown when txt_empty is absent or is
    // not a TextView.
    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'txtEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtEmpty = null;

    this.target = null;
  }
}
