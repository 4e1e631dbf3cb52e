/*
 * Fills the six view fields of a link row from its root view and releases them later. Each lookup
 * goes through the required-view helper, which throws if an id is absent or casts to the wrong
 * class; the quoted field name appears in that error. unbind runs at most once: it empties the
 * holder's fields and then drops target.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.uban.R;

public class CollectionsAdapter$LinkViewHolder_ViewBinding<T extends CollectionsAdapter.LinkViewHolder> implements Unbinder {
  protected T target;

  public CollectionsAdapter$LinkViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.picView = Utils.findRequiredViewAsType(source, R.id.pic_view, "field 'picView'", SimpleDraweeView.class);
    target.linkTitleTv = Utils.findRequiredViewAsType(source, R.id.link_title_tv, "field 'linkTitleTv'", TextView.class);
    // The no_pic text view is shown instead of the picture when a link has no image, as
    // LinkViewHolder.bind decides.
    target.nopicview= Utils.findRequiredViewAsType(source, R.id.no_pic, "field 'nopicview'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.nameTv = null;
    target.timeTv = null;
    target.picView = null;
    target.linkTitleTv = null;
    target.nopicview=null;

    this.target = null;
  }
}
