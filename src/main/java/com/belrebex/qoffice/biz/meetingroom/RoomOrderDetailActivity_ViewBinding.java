/*
 * Fills the 24 @BindView fields of RoomOrderDetailActivity from a view tree and clears them again.
 * The constructor looks up each id under source through ButterKnife's Utils, which throws with the
 * quoted field name when a required view is missing or, for typed lookups, of the wrong class.
 * unbind sets the target and every field back to null and may be called only once per binding.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class RoomOrderDetailActivity_ViewBinding<T extends RoomOrderDetailActivity> implements Unbinder {
  /**
   * Activity being filled; null after unbind, which is how a second unbind is caught.
   */
  protected T target;

  /**
   * Fields are assigned directly, which works because the activity's fields are package-private in
   * the same package.
   */
  public RoomOrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source, so a layout missing any of these views
    // fails at bind time rather than at first use.
    target.backFi = Utils.findRequiredViewAsType(source, R.id.back_fi, "field 'backFi'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    target.usedTv = Utils.findRequiredViewAsType(source, R.id.used_tv, "field 'usedTv'", TextView.class);
    // headLineView is a plain View, so it uses the untyped lookup with no cast.
    target.headLineView = Utils.findRequiredView(source, R.id.head_line_view, "field 'headLineView'");
    target.dateMonthTv = Utils.findRequiredViewAsType(source, R.id.date_month_tv, "field 'dateMonthTv'", TextView.class);
    target.dateDayTv = Utils.findRequiredViewAsType(source, R.id.date_day_tv, "field 'dateDayTv'", TextView.class);
    target.weekdayTv = Utils.findRequiredViewAsType(source, R.id.weekday_tv, "field 'weekdayTv'", TextView.class);
    target.timePeriodTv = Utils.findRequiredViewAsType(source, R.id.time_period_tv, "field 'timePeriodTv'", TextView.class);
    target.timeCountTv = Utils.findRequiredViewAsType(source, R.id.time_count_tv, "field 'timeCountTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'locationLayout'", LinearLayout.class);
    target.seatTv = Utils.findRequiredViewAsType(source, R.id.seat_tv, "field 'seatTv'", TextView.class);
    target.seatLayout = Utils.findRequiredViewAsType(source, R.id.seat_layout, "field 'seatLayout'", LinearLayout.class);
    target.deviceTv = Utils.findRequiredViewAsType(source, R.id.device_tv, "field 'deviceTv'", TextView.class);
    target.deviceLayout = Utils.findRequiredViewAsType(source, R.id.device_layout, "field 'deviceLayout'", LinearLayout.class);
    target.memoTv = Utils.findRequiredViewAsType(source, R.id.memo_tv, "field 'memoTv'", TextView.class);
    target.memoLayout = Utils.findRequiredViewAsType(source, R.id.memo_layout, "field 'memoLayout'", LinearLayout.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.managerLayout = Utils.findRequiredViewAsType(source, R.id.manager_layout, "field 'managerLayout'", RelativeLayout.class);
    target.sendMeetTv = Utils.findRequiredViewAsType(source, R.id.send_meet_tv, "field 'sendMeetTv'", TextView.class);
    target.cancelOrderTv = Utils.findRequiredViewAsType(source, R.id.cancel_order_tv, "field 'cancelOrderTv'", TextView.class);
    target.bodyScrollView = Utils.findRequiredViewAsType(source, R.id.body_scroll_view, "field 'bodyScrollView'", CustomScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to the views even while the activity
    // object is still held.
    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.usedTv = null;
    target.headLineView = null;
    target.dateMonthTv = null;
    target.dateDayTv = null;
    target.weekdayTv = null;
    target.timePeriodTv = null;
    target.timeCountTv = null;
    target.locationTv = null;
    target.locationLayout = null;
    target.seatTv = null;
    target.seatLayout = null;
    target.deviceTv = null;
    target.deviceLayout = null;
    target.memoTv = null;
    target.memoLayout = null;
    target.statusTv = null;
    target.managerLayout = null;
    target.sendMeetTv = null;
    target.cancelOrderTv = null;
    target.bodyScrollView = null;
  }
}
