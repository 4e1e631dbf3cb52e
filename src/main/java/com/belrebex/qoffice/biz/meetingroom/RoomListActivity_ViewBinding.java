/*
 * Connects RoomListActivity's annotated fields and click handler to views found under a given
 * root. The constructor looks up each required view by id, casts it to the field's type and stores
 * it on the target, then attaches a debouncing listener that forwards taps to onViewClicked.
 * unbind nulls those fields and detaches every listener; calling it a second time throws.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class RoomListActivity_ViewBinding<T extends RoomListActivity> implements Unbinder {
  protected T target;

  /**
   * Views that carry listeners are kept here, apart from the target's fields, so that unbind can
   * clear their listeners; this includes the back and help views, which have no field on the
   * target.
   */
  private View viewMeetingRoomTab;

  private View viewReservationTab;

  private View viewSettingBtn;

  private View viewBack;

  private View viewHelpIv;

  public RoomListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails with the quoted description when the id is absent from the source view,
    // naming the field or method that needed it.
    view = Utils.findRequiredView(source, R.id.meeting_room_tab, "field 'meetingRoomTab' and method 'onViewClicked'");
    target.meetingRoomTab = Utils.castView(view, R.id.meeting_room_tab, "field 'meetingRoomTab'", LinearLayout.class);
    viewMeetingRoomTab = view;
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one, so a
    // double tap on a tab reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reservation_tab, "field 'reservationTab' and method 'onViewClicked'");
    target.reservationTab = Utils.castView(view, R.id.reservation_tab, "field 'reservationTab'", LinearLayout.class);
    viewReservationTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.emptyview, "field 'emptyView'", StandardEmptyView.class);
    target.title = Utils.findRequiredViewAsType(source, com.belrebex.mail.R.id.title, "field 'title'", TextView.class);
    target.topBtnLayout = Utils.findRequiredViewAsType(source, R.id.top_btn_layout, "field 'topBtnLayout'", LinearLayout.class);
    target.meetingRoomList = Utils.findRequiredViewAsType(source, R.id.room_list, "field 'meetingRoomList'", AutoLoadRecyclerView.class);
    target.bookIcon = Utils.findRequiredViewAsType(source, R.id.book_icon, "field 'bookIcon'", FontIcon.class);
    target.roomIcon = Utils.findRequiredViewAsType(source, R.id.room_icon, "field 'roomIcon'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.setting_btn, "field 'settingBtn' and method 'onViewClicked'");
    target.settingBtn = view;
    viewSettingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.help_iv, "method 'onViewClicked'");
    viewHelpIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target serves as the bound flag: after the first unbind it is null, so a repeated call
    // throws instead of touching cleared views.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.meetingRoomTab = null;
    target.reservationTab = null;
    target.emptyView = null;
    target.title = null;
    target.topBtnLayout = null;
    target.meetingRoomList = null;
    target.bookIcon = null;
    target.roomIcon = null;
    target.settingBtn = null;

    viewMeetingRoomTab.setOnClickListener(null);
    viewMeetingRoomTab = null;
    viewReservationTab.setOnClickListener(null);
    viewReservationTab = null;
    viewSettingBtn.setOnClickListener(null);
    viewSettingBtn = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewHelpIv.setOnClickListener(null);
    viewHelpIv = null;

    this.target = null;
  }
}
