/*
 * Fills a member status row holder's six view fields by looking up each id in the row view, and
 * sets them back to null on unbind. The constructor must run before the holder uses those fields.
 * A second unbind throws, because the first one clears target.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.uban.R;

public class MeetStatusAdapter$MeetStatusItem_ViewBinding<T extends MeetStatusAdapter.MeetStatusItem> implements Unbinder {
  protected T target;

  public MeetStatusAdapter$MeetStatusItem_ViewBinding(T target, View source) {
    this.target = target;

    // The root and the divider are bound as plain View with no type check. The other four are cast
    // to their declared classes, and a mismatch fails with the field named in the message.
    target.itemRootLayout = Utils.findRequiredView(source, R.id.item_root_layout, "field 'itemRootLayout'");
    target.memberAvatarView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.member_avatar_view, "field 'memberAvatarView'", AvatarImageView.class);
    target.memberNameTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.member_name_tv, "field 'memberNameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.reasonTv = Utils.findRequiredViewAsType(source, R.id.reason_tv, "field 'reasonTv'", TextView.class);
    target.bottomLineView = Utils.findRequiredView(source, R.id.bottom_line_view, "field 'bottomLineView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemRootLayout = null;
    target.memberAvatarView = null;
    target.memberNameTv = null;
    target.timeTv = null;
    target.reasonTv = null;
    target.bottomLineView = null;

    // Clearing target last is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
