/*
 * Finds each view of a MeetingRoomAdminAdapter row by id and stores it in the matching holder
 * field, then clears those fields in unbind. The constructor fails at once through Utils if any id
 * is missing from the row layout, or if a typed lookup finds a view of another class. unbind may
 * run only once, because it nulls target at the end.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;

public class MeetingRoomAdminAdapter$ViewHolder_ViewBinding<T extends MeetingRoomAdminAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Assigns every holder field in one pass, so a holder built with this binding never has a null
   * view field until unbind.
   */
  public MeetingRoomAdminAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Ids come from both com.belrebex.base.R and com.belrebex.uban.R and must match the holder's
    // @BindView ids.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", AvatarImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'nameTv'", TextView.class);
    target.deleteBtn = Utils.findRequiredView(source, com.belrebex.uban.R.id.delete_btn, "field 'deleteBtn'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.imgBadge = Utils.findRequiredViewAsType(source, R.id.img_badge, "field 'imgBadge'", ImageView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    target.headerLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.header_layout, "field 'headerLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing, because target was already set to
    // null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgAvatar = null;
    target.nameTv = null;
    target.deleteBtn = null;
    target.line = null;
    target.imgBadge = null;
    target.itemLayout = null;
    target.headerLayout = null;

    // Dropping the holder reference is what makes a later unbind throw.
    this.target = null;
  }
}
