/*
 * Finds a call record row's direction icon, title, description, action icon and time views in the
 * given view, stores them in a RecordViewHolder, and nulls them again on unbind.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class RecordV2Adapter$RecordViewHolder_ViewBinding<T extends RecordV2Adapter.RecordViewHolder>
implements Unbinder {
    protected T target;

  public RecordV2Adapter$RecordViewHolder_ViewBinding(T target,  View view) {
    this.target = target;

    // A missing view or a view of the wrong type makes these lookups throw, and the message names
    // the field.
    target.inOrOut = Utils.findRequiredViewAsType(view, R.id.in_or_out, "field 'inOrOut'", FontIcon.class);
    target.title = Utils.findRequiredViewAsType(view, R.id.phone_record_title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(view, R.id.phone_record_desc, "field 'desc'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(view, R.id.phone_record_icon, "field 'icon'", FontIcon.class);
    target.time = Utils.findRequiredViewAsType(view, R.id.phone_record_time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inOrOut = null;
    target.title = null;
    target.desc = null;
    target.icon = null;
    target.time = null;

    this.target = null;
  }
}
