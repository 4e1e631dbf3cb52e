/*
 * Looks up the six views of a location row and stores them in the holder's fields: avatar, name,
 * time, map picture, title and address text. unbind later nulls all of them and the stored target.
 * Each lookup needs the id to exist with the given class; otherwise construction throws with the
 * quoted field name.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.uban.R;

public class CollectionsAdapter$PositionViewHolder_ViewBinding<T extends CollectionsAdapter.PositionViewHolder> implements Unbinder {
  protected T target;

  public CollectionsAdapter$PositionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.picView = Utils.findRequiredViewAsType(source, R.id.pic_view, "field 'picView'", SimpleDraweeView.class);
    target.positionTitleTv = Utils.findRequiredViewAsType(source, R.id.position_title_tv, "field 'positionTitleTv'", TextView.class);
    target.cityPositionTv = Utils.findRequiredViewAsType(source, R.id.city_position_tv, "field 'cityPositionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled last, which makes unbind a one-time call: a repeat throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.nameTv = null;
    target.timeTv = null;
    target.picView = null;
    target.positionTitleTv = null;
    target.cityPositionTv = null;

    this.target = null;
  }
}
