/*
 * Looks up the frequent-tool screen's header views and its fragment container by id, storing each,
 * cast to its expected type, in the activity's fields. unbind nulls the same five fields and drops
 * the activity, so a binding can be cleared only once.
 */
package com.belrebex.qoffice.biz.work;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class CommonToolActivity_ViewBinding<T extends CommonToolActivity> implements Unbinder {
  protected T target;

  public CommonToolActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with the id is missing or has another type; the
    // quoted field name is used in that error message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", FontIcon.class);
    target.title = Utils.findRequiredViewAsType(source, com.belrebex.mail.R.id.title, "field 'title'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.topBar, "field 'topBar'", RelativeLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.rightTv = null;
    target.topBar = null;
    target.frameLayout = null;

    this.target = null;
  }
}
