/*
 * Finds each view of a MeetingRoomRecyclerViewAdapter row by id and stores it in the matching
 * holder field, then nulls them all in unbind. Text views and layouts are fetched with a class
 * check, so a layout whose view has a different type fails in the constructor. The four icons and
 * menuLayout are kept as plain View. unbind may run only once.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class MeetingRoomRecyclerViewAdapter$ViewHolder_ViewBinding<T extends MeetingRoomRecyclerViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * All sixteen fields are set before the holder is used. A missing id throws here, so the row
   * never appears with a null view.
   */
  public MeetingRoomRecyclerViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Here R is com.belrebex.base.R, so add_layout and menu_layout resolve there while the rest use
    // com.belrebex.uban.R. This matches the holder's @BindView ids.
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", LinearLayout.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.header_layout, "field 'headerLayout'", LinearLayout.class);
    target.roomNameTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.room_name_tv, "field 'roomNameTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.location_tv, "field 'locationTv'", TextView.class);
    target.seatSizeTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.seat_size_tv, "field 'seatSizeTv'", TextView.class);
    target.deviceTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.device_tv, "field 'deviceTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.viewItem = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.view_item, "field 'viewItem'", RelativeLayout.class);
    target.editBtn = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.edit_btn, "field 'editBtn'", TextView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.delete_btn, "field 'deleteBtn'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    target.locationIcon = Utils.findRequiredView(source, com.belrebex.uban.R.id.location_icon, "field 'locationIcon'");
    target.seatSizeIcon = Utils.findRequiredView(source, com.belrebex.uban.R.id.seat_size_icon, "field 'seatSizeIcon'");
    target.deviceIcon = Utils.findRequiredView(source, com.belrebex.uban.R.id.device_icon, "field 'deviceIcon'");
    target.remarkIcon = Utils.findRequiredView(source, com.belrebex.uban.R.id.remark_icon, "field 'remarkIcon'");
    target.menuLayout = Utils.findRequiredView(source, R.id.menu_layout, "field 'menuLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addLayout = null;
    target.headerLayout = null;
    target.roomNameTv = null;
    target.locationTv = null;
    target.seatSizeTv = null;
    target.deviceTv = null;
    target.remarkTv = null;
    target.viewItem = null;
    target.editBtn = null;
    target.deleteBtn = null;
    target.itemLayout = null;
    target.locationIcon = null;
    target.seatSizeIcon = null;
    target.deviceIcon = null;
    target.remarkIcon = null;
    target.menuLayout = null;

    // Clearing target marks this binding as spent.
    this.target = null;
  }
}
