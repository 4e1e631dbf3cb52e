/*
 * Connects an AllToolAdapter.ViewHolder to its row views. The constructor looks up four required
 * views in the row's layout and stores them in the holder's fields, and unbind sets those fields
 * back to null.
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

public class AllToolAdapter$ViewHolder_ViewBinding<T extends AllToolAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public AllToolAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // bg_layout is resolved from com.belrebex.base.R and the other three from com.belrebex.uban.R,
    // matching the @BindView ids.
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bgLayout'", RelativeLayout.class);
    target.iconView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.icon_view, "field 'iconView'", SimpleDraweeView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.name_tv, "field 'nameTv'", TextView.class);
    target.statusFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.status_fi, "field 'statusFi'", FontIcon.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bgLayout = null;
    target.iconView = null;
    target.nameTv = null;
    target.statusFi = null;

    this.target = null;
  }
}
