/*
 * Binds the four views of an audio row into the holder's fields, and unbind clears them again. The
 * constructor looks up each view by id inside the given root and fails if one is missing or has
 * the wrong type.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.uban.R;

public class CollectionsAdapter$AudioViewHolder_ViewBinding<T extends CollectionsAdapter.AudioViewHolder> implements Unbinder {
  protected T target;

  public CollectionsAdapter$AudioViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    // The record view id comes from the base module's resources, not this module's.
    target.recordView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.record_view, "field 'recordView'", RecordProgressView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.nameTv = null;
    target.timeTv = null;
    target.recordView = null;

    this.target = null;
  }
}
