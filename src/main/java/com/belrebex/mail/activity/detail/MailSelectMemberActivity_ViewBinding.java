/*
 * Binds the title TextView of a MailSelectMemberActivity from the given view and clears it on
 * unbind. A second unbind throws IllegalStateException because the first one nulls the target.
 */
package com.belrebex.mail.activity.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.mail.R;

public class MailSelectMemberActivity_ViewBinding<T extends MailSelectMemberActivity> implements Unbinder {
  protected T target;

  public MailSelectMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;

    this.target = null;
  }
}
