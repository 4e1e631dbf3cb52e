/*
 * Fills RoomDateActivity's view fields from a root view by resource id and clears them again on
 * unbind. The constructor looks up each id with findRequiredViewAsType, which fails when a view is
 * missing or has the wrong type. unbind nulls the same fields and works once per binding.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.calendar.CalendarHeaderView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.meetingroom.view.BoundViewPager;
import com.belrebex.qoffice.biz.meetingroom.view.TimeTableView;
import com.belrebex.uban.R;

/**
 * The type bound lets this binding serve RoomDateActivity or any subclass of it.
 */
public class RoomDateActivity_ViewBinding<T extends RoomDateActivity> implements Unbinder {
  protected T target;

  /**
   * Each description string names its field in the error raised for a missing or mistyped view.
   */
  public RoomDateActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backFi = Utils.findRequiredViewAsType(source, R.id.back_fi, "field 'backFi'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.todayFi = Utils.findRequiredViewAsType(source, R.id.today_fi, "field 'todayFi'", FontIcon.class);
    target.preWeekFi = Utils.findRequiredViewAsType(source, R.id.pre_week_fi, "field 'preWeekFi'", FontIcon.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.nextWeekFi = Utils.findRequiredViewAsType(source, R.id.next_week_fi, "field 'nextWeekFi'", FontIcon.class);
    target.calendarHeaderView = Utils.findRequiredViewAsType(source, R.id.calendar_header_view, "field 'calendarHeaderView'", CalendarHeaderView.class);
    target.calendarViewpager = Utils.findRequiredViewAsType(source, R.id.calendar_viewpager, "field 'calendarViewpager'", BoundViewPager.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.timeTableView = Utils.findRequiredViewAsType(source, R.id.time_table_view, "field 'timeTableView'", TimeTableView.class);
    target.orderLayout = Utils.findRequiredViewAsType(source, R.id.order_layout, "field 'orderLayout'", LinearLayout.class);
    target.orderTv = Utils.findRequiredViewAsType(source, R.id.order_tv, "field 'orderTv'", TextView.class);
    target.orderDateTv = Utils.findRequiredViewAsType(source, R.id.order_date_tv, "field 'orderDateTv'", TextView.class);
    target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'orderTimeTv'", TextView.class);
    target.showOrderTimeLayout = Utils.findRequiredViewAsType(source, R.id.show_order_time_layout, "field 'showOrderTimeLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one sets target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backFi = null;
    target.titleTv = null;
    target.todayFi = null;
    target.preWeekFi = null;
    target.timeTv = null;
    target.nextWeekFi = null;
    target.calendarHeaderView = null;
    target.calendarViewpager = null;
    target.scrollView = null;
    target.timeTableView = null;
    target.orderLayout = null;
    target.orderTv = null;
    target.orderDateTv = null;
    target.orderTimeTv = null;
    target.showOrderTimeLayout = null;

    // Dropping the reference releases the activity and marks the binding as used.
    this.target = null;
  }
}
