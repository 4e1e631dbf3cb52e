package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class AddWorkShortCutAdapter$SecondViewHolder_ViewBinding<T extends AddWorkShortCutAdapter.SecondViewHolder> implements Unbinder {
  protected T target;

  public AddWorkShortCutAdapter$SecondViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'iconView'", SimpleDraweeView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.addMoveTv = Utils.findRequiredViewAsType(source, R.id.add_move_tv, "field 'addMoveTv'", TextView.class);
    // No type is given for these two lookups, so any view type with this id is accepted.
    target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
    target.marginBottomView = Utils.findRequiredView(source, R.id.margin_bottom_view, "field 'marginBottomView'");
  }

  @Override public void unbind() {
    T target = this.target;
    // Throws if unbind is called again after the fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconView = null;
    target.nameTv = null;
    target.addMoveTv = null;
    target.dividerView = null;
    target.marginBottomView = null;

    this.target = null;
  }
}
