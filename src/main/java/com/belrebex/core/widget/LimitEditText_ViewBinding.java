/*
 * Finds the three annotated child views of a LimitEditText by id, assigns them to its fields and
 * clears them again on unbind. ButterKnife's findRequiredViewAsType throws, naming the field, when
 * a view is missing or has the wrong type.
 */
package com.belrebex.core.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

/**
 * Provides unbinding capabilities for {@link LimitEditText}.
 */
public class LimitEditText_ViewBinding<T extends LimitEditText> implements Unbinder {
  protected T target;

  public LimitEditText_ViewBinding(T target, View source) {
    this.target = target;

    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentEt'", SmileEditText.class);
    target.remarkLimitTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.remark_text_limit_tv, "field 'remarkLimitTv'", TextView.class);
    target.editLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.edit_layout, "field 'editLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentEt = null;
    target.remarkLimitTv = null;
    target.editLayout = null;

    // Dropping the reference is what lets the check above detect a repeated unbind.
    this.target = null;
  }
}
