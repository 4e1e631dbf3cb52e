package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class AddWorkDataAdapter$ViewHolder_ViewBinding<T extends AddWorkDataAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public AddWorkDataAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'iconView'", SimpleDraweeView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.addMoveTv = Utils.findRequiredViewAsType(source, R.id.add_move_tv, "field 'addMoveTv'", TextView.class);
    // These two are only shown or hidden, so no widget type is required.
    target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
    target.marginBottomView = Utils.findRequiredView(source, R.id.margin_bottom_view, "field 'marginBottomView'");
  }

  @Override public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconView = null;
    target.nameTv = null;
    target.descTv = null;
    target.addMoveTv = null;
    target.dividerView = null;
    target.marginBottomView = null;

    this.target = null;
  }
}
