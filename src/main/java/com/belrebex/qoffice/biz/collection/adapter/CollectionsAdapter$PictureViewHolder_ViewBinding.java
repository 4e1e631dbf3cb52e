/*
 * Connects a picture row's avatar, name, time and image views to the holder's fields, and
 * disconnects them on unbind. Every lookup is required and typed, so a layout without one of these
 * ids fails at construction.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.uban.R;

public class CollectionsAdapter$PictureViewHolder_ViewBinding<T extends CollectionsAdapter.PictureViewHolder> implements Unbinder {
  protected T target;

  public CollectionsAdapter$PictureViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    // The image field is a Fresco drawee, which PictureViewHolder.bind drives through its own
    // controller.
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind after the target has been cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.nameTv = null;
    target.timeTv = null;
    target.simpleDraweeView = null;

    this.target = null;
  }
}
