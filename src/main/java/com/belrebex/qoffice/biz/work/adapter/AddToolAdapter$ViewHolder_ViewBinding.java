/*
 * Looks up the four views of an AddToolAdapter.ViewHolder in its inflated row and stores them in
 * the holder's fields, and unbind clears them again. Each lookup throws if its id is missing from
 * the layout or the view has another type, so the row layout must contain all four views with
 * these types.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.core.widget.fonticon.FontIcon;

public class AddToolAdapter$ViewHolder_ViewBinding<T extends AddToolAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public AddToolAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // This id comes from a different resource class than the other three, so the one item layout
    // must hold ids from both.
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bgLayout'", RelativeLayout.class);
    target.iconView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.icon_view, "field 'iconView'", SimpleDraweeView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.name_tv, "field 'nameTv'", TextView.class);
    target.statusFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.status_fi, "field 'statusFi'", FontIcon.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bgLayout = null;
    target.iconView = null;
    target.nameTv = null;
    target.statusFi = null;

    this.target = null;
  }
}
