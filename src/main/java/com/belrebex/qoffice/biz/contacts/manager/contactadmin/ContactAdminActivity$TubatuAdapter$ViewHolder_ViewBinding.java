/*
 * Binds the six widgets of one admin card to its view holder. Each widget is looked up by id in
 * the card's root view and cast to its declared type. unbind() clears the same fields again and
 * drops the holder.
 */
package com.belrebex.qoffice.biz.contacts.manager.contactadmin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;

/**
 * Keeps the holder whose fields were filled, so unbind() can null them later; a null value marks
 * bindings already cleared.
 */
public class ContactAdminActivity$TubatuAdapter$ViewHolder_ViewBinding<T extends ContactAdminActivity.TubatuAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ContactAdminActivity$TubatuAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails at once if the card layout lacks this id or the view has
    // another type; the quoted text names the field in that failure message.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", AvatarImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.department_tv, "field 'tvDepartment'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.position_tv, "field 'tvPosition'", TextView.class);
    target.callLayout = Utils.findRequiredViewAsType(source, R.id.call_layout, "field 'callLayout'", LinearLayout.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'chatLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws instead of silently doing nothing, because target is nulled at the
    // end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgAvatar = null;
    target.tvName = null;
    target.tvDepartment = null;
    target.tvPosition = null;
    target.callLayout = null;
    target.chatLayout = null;

    this.target = null;
  }
}
