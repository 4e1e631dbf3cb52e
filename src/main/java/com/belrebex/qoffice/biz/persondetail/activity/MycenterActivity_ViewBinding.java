/*
 * Looks up the avatar and phone views in the given source view, writes them into the activity's
 * fields, and clears them again on unbind. findRequiredViewAsType fails when a view is missing or
 * has another type, and names the field in its message.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;

public class MycenterActivity_ViewBinding<T extends MycenterActivity> implements Unbinder {
  protected T target;

  public MycenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mHead = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mHead'", AvatarImageView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.phonenum, "field 'mPhoneTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHead = null;
    target.mPhoneTv = null;
  }
}
