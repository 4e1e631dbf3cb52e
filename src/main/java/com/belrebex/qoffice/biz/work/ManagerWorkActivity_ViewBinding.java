/*
 * Connects ManagerWorkActivity's view fields to the inflated layout and releases them again. The
 * constructor looks up each id under source and casts the view to the field's type; a missing view
 * makes the lookup throw, naming the field from its description string. unbind nulls every field
 * and the stored target, so a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.work;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class ManagerWorkActivity_ViewBinding<T extends ManagerWorkActivity> implements Unbinder {
  protected T target;

  public ManagerWorkActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", FontIcon.class);
    // The title and topBar ids come from the R classes of other modules, so the layout has to use
    // those exact ids.
    target.title = Utils.findRequiredViewAsType(source, com.belrebex.mail.R.id.title, "field 'title'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.topBar, "field 'topBar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.rightTv = null;
    target.topBar = null;
    target.recyclerView = null;

    this.target = null;
  }
}
