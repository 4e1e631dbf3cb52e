/*
 * Binds the eight view fields of a reservation row holder by looking up each required view in the
 * inflated row, and clears them again on unbind. The constructor fills the target's fields and
 * keeps the target. Unbind nulls those fields and drops the target, so each binding can be unbound
 * only once.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class MeetingRoomReservationRecyclerViewAdapter$ViewHolder_ViewBinding<T extends MeetingRoomReservationRecyclerViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MeetingRoomReservationRecyclerViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws when the id is missing from the row or has the
    // wrong type. The quoted field name is used in that error message.
    target.dateMonthTv = Utils.findRequiredViewAsType(source, R.id.date_month_tv, "field 'dateMonthTv'", TextView.class);
    target.dateDayTv = Utils.findRequiredViewAsType(source, R.id.date_day_tv, "field 'dateDayTv'", TextView.class);
    target.weekdayTv = Utils.findRequiredViewAsType(source, R.id.weekday_tv, "field 'weekdayTv'", TextView.class);
    target.roomNameTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.room_name_tv, "field 'roomNameTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.date_tv, "field 'dateTv'", TextView.class);
    target.dateTv2 = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.date_tv2, "field 'dateTv2'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.status_tv, "field 'statusTv'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of the first unbind, so a second call always ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateMonthTv = null;
    target.dateDayTv = null;
    target.weekdayTv = null;
    target.roomNameTv = null;
    target.dateTv = null;
    target.dateTv2 = null;
    target.statusTv = null;
    target.itemLayout = null;

    this.target = null;
  }
}
