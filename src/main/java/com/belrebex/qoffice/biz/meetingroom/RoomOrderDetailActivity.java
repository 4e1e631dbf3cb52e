/*
 * Shows one meeting-room booking and lets its owner invite people to a meeting for it or cancel
 * it. onCreate reads orgId, bookId and roomName from the intent, attaches a BookDetailPresenter
 * and asks it for the booking; refreshViews keeps the body hidden until onGetBookDetail stores the
 * MyBookRoomVo. Sending a meeting for this booking or cancelling it updates the held booking,
 * redraws the screen and stores the booking as the OK result under BOOK_ROOM. When
 * onFinishActivity is called, the screen closes a second later with the booking id under
 * "del_bookId".
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.util.ShapeDrawableFactory;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.meetingroom.contract.BookDetailPresenter;
import com.belrebex.qoffice.biz.meetingroom.contract.RoomOrderDetailView;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.workbench.meetremind.CreateOrEditMeetActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 预订详情
 */

public class RoomOrderDetailActivity extends SwipeBackActivity implements RoomOrderDetailView {

    /**
     * Result extra key under which putBookResult returns the updated booking.
     */
    public static final String BOOK_ROOM = "book_room";
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.used_tv)
    TextView usedTv;
    @BindView(R.id.head_line_view)
    View headLineView;
    @BindView(R.id.date_month_tv)
    TextView dateMonthTv;
    @BindView(R.id.date_day_tv)
    TextView dateDayTv;
    @BindView(R.id.weekday_tv)
    TextView weekdayTv;
    @BindView(R.id.time_period_tv)
    TextView timePeriodTv;
    @BindView(R.id.time_count_tv)
    TextView timeCountTv;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.location_layout)
    LinearLayout locationLayout;
    @BindView(R.id.seat_tv)
    TextView seatTv;
    @BindView(R.id.seat_layout)
    LinearLayout seatLayout;
    @BindView(R.id.device_tv)
    TextView deviceTv;
    @BindView(R.id.device_layout)
    LinearLayout deviceLayout;
    @BindView(R.id.memo_tv)
    TextView memoTv;
    @BindView(R.id.memo_layout)
    LinearLayout memoLayout;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.manager_layout)
    RelativeLayout managerLayout;
    @BindView(R.id.send_meet_tv)
    TextView sendMeetTv;
    @BindView(R.id.cancel_order_tv)
    TextView cancelOrderTv;
    @BindView(R.id.body_scroll_view)
    CustomScrollView bodyScrollView;
    /**
     * Booking on screen; null until onGetBookDetail, and refreshViews hides the body while it is.
     */
    private MyBookRoomVo bookRoom;
    /**
     * Created and attached in onCreate, destroyed in onDestroy.
     */
    private BookDetailPresenter presenter;
    private long orgId;
    /**
     * Booking id from the intent; -1 when missing, which makes onCreate finish at once.
     */
    private long bookId;


    /**
     * Started for a result so the caller can receive the updated booking under BOOK_ROOM or a
     * removed id under "del_bookId"; roomName is the title until the booking loads.
     */
    public static void startActivity(Activity from, long orgId, long bookId, String roomName, int requestCode) {
        Intent intent = new Intent(from, RoomOrderDetailActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("roomName", roomName);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_order_detail);
        // Fills the @BindView fields; every view call below needs them set.
        ButterKnife.bind(this);
        orgId = getIntent().getLongExtra("orgId", -1);
        bookId = getIntent().getLongExtra("bookId", -1);
        // The presenter is created and attached before the bookId check, so even an early finish
        // leaves one for onDestroy to destroy.
        presenter = new BookDetailPresenter(orgId);
        presenter.attachView(this);
        // A negative id, including the -1 default, closes the screen before listeners are bound or
        // anything is loaded.
        if (bookId < 0) {
            finish();
            return;
        }
        String roomName = getIntent().getStringExtra("roomName");
        titleTv.setText(roomName);
        rightTv.setVisibility(View.GONE);
        bindListeners();
        // refreshViews runs right after the request so the body stays hidden while bookRoom is
        // still null.
        presenter.loadBookDetail(bookId);
        refreshViews();
    }

    /**
     * Wires the four clickable views to small listener classes that call back into this activity.
     */
    private void bindListeners() {
        backFi.setOnClickListener(RoomOrderDetailDeleteClickListener.create(this));
        managerLayout.setOnClickListener(RoomOrderDetailEditClickListener.create(this));
        sendMeetTv.setOnClickListener(InviteClickListener.create(this));
        cancelOrderTv.setOnClickListener(CancelClickListener.create(this));
    }


    final void onBackClick(View view) {
        finish();
    }

    final void onManagerClick(View view) {
        RoomManagerActivity.startActivity(this, orgId);
    }

    /**
     * Opens meeting creation for this booking with request code 30000; onActivityResult marks the
     * booking pushed when the same booking id comes back.
     */
    final void onInviteClick(View view) {
        MobclickAgent.onEvent(this,"meetingroom_mybooked_invite_click");
        EventLogger.logEvent(2601);
        CreateOrEditMeetActivity.startCreateActivityForResult(this, orgId, bookRoom, 30000);
    }

    final void onCancelClick(View view) {
        MobclickAgent.onEvent(this,"meetingroom_mybooked_cancle_click");
        EventLogger.logEvent(2602);
        // The confirmation text differs for bookings that already had a meeting sent;
        // CancelBookRunnable is passed along as the action.
        CoreHelper.showTextDialog(this, bookRoom.getIsPushed() ? getString(R.string.meeting_room_cancel_confirm2) : getString(R.string.meeting_room_cancel_confirm1), CancelBookRunnable.create(this));
    }

    /**
     * Cancels by the loaded booking's bid; success is shown through onCancelBook, which marks the
     * held booking cancelled.
     */
    final void cancelBook() {
        presenter.cancelBook(orgId, bookRoom.getBid());
    }


    /**
     * Redraws every part of the screen from bookRoom, so callers change the booking first and then
     * call this.
     */
    private void refreshViews() {

        if (bookRoom == null) {

            bodyScrollView.setVisibility(View.GONE);
        } else {
            bodyScrollView.setVisibility(View.VISIBLE);
            // The room name from the booking replaces the title taken from the intent.
            titleTv.setText(bookRoom.getRoom().getName());
            // A pushed booking shows the used label, hides the header divider and offers to send
            // the meeting again.
            if (bookRoom.getIsPushed()) {
                usedTv.setVisibility(View.VISIBLE);
                headLineView.setVisibility(View.GONE);
                sendMeetTv.setText(R.string.meeting_room_send_meet_again);
            } else {
                usedTv.setVisibility(View.GONE);
                headLineView.setVisibility(View.VISIBLE);
                sendMeetTv.setText(R.string.meeting_room_send_meet);
            }


            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(bookRoom.getBeginTime());
            // Calendar months count from 0, so one is added: a begin time in March gives MONTH 2
            // and shows 3 followed by the month string.
            dateMonthTv.setText((c.get(Calendar.MONTH) + 1) + getString(R.string.month));
            dateDayTv.setText(c.get(Calendar.DAY_OF_MONTH) + "");
            weekdayTv.setText(DateFormatter.formatDayLabel(bookRoom.getBeginTime()));
            // Over or cancelled bookings get the c_cc colour on the month badge, active ones the
            // brand colour.
            if (bookRoom.getIsOver() || bookRoom.getIsCanceled()) {
                dateMonthTv.setBackgroundDrawable(ShapeDrawableFactory.createGradientFromRes(this,4,4,0,0,R.color.c_cc,-1,-1));
            } else {
                dateMonthTv.setBackgroundDrawable(ShapeDrawableFactory.createGradientFromRes(this,4,4,0,0,R.color.c_brand,-1,-1));
            }
            // A booking within one day shows begin-end and hides the day count; otherwise only the
            // begin time shows, plus the count from TimeUtils.daysBetween.
            if (TimeUtils.isSameDay(bookRoom.getBeginTime(), bookRoom.getEndTime())) {
                String beginTime = TimeUtils.formatTime(bookRoom.getBeginTime());
                String endTime = TimeUtils.formatTime(bookRoom.getEndTime());
                timePeriodTv.setText(beginTime + "-" + endTime);
                timeCountTv.setVisibility(View.GONE);
            } else {
                timePeriodTv.setText(TimeUtils.formatTime(bookRoom.getBeginTime()));
                timeCountTv.setVisibility(View.VISIBLE);
                timeCountTv.setText(getString(R.string.days_count, TimeUtils.daysBetween(bookRoom.getBeginTime(), bookRoom.getEndTime())));
            }

            // Each optional room row below appears only when it has content: non-empty text, or a
            // seat count above zero.
            RoomVo room = bookRoom.getRoom();
            if (!TextUtils.isEmpty(room.getLocation())) {
                locationLayout.setVisibility(View.VISIBLE);
                locationTv.setText(room.getLocation());
            } else {
                locationLayout.setVisibility(View.GONE);
            }
            if (room.getHoldCounts() > 0) {
                seatLayout.setVisibility(View.VISIBLE);
                seatTv.setText(room.getHoldCounts() + "");
            } else {
                seatLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(room.getEquipments())) {
                deviceLayout.setVisibility(View.VISIBLE);
                deviceTv.setText(room.getEquipments());
            } else {
                deviceLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(room.getRemark())) {
                memoLayout.setVisibility(View.VISIBLE);
                memoTv.setText(room.getRemark());
            } else {
                memoLayout.setVisibility(View.GONE);
            }
            // The status label appears only for cancelled bookings.
            if (bookRoom.getIsCanceled()) {
                statusTv.setVisibility(View.VISIBLE);
            } else {
                statusTv.setVisibility(View.GONE);
            }

            // Invite and cancel are offered only while the booking is neither cancelled nor over.
            if (bookRoom.getIsCanceled() || bookRoom.getIsOver()) {
                sendMeetTv.setVisibility(View.GONE);
                cancelOrderTv.setVisibility(View.GONE);
            } else {
                sendMeetTv.setVisibility(View.VISIBLE);
                cancelOrderTv.setVisibility(View.VISIBLE);
            }

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, and among them only request 30000.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 30000://创建会议
                    // Only a meeting created for this booking marks it pushed and updates the
                    // result; a missing id reads as 0, and the views are redrawn either way.
                    long bookId = data.getLongExtra("bookId", 0);
                    if(bookId == bookRoom.getBid()){
                        bookRoom.setIsPushed(true);
                        putBookResult();
                    }
                    refreshViews();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Stores the whole current booking as the OK result; each call replaces the previous result,
     * so the caller sees the latest state.
     */
    private void putBookResult(){
        Intent intent = new Intent();
        intent.putExtra(BOOK_ROOM,bookRoom);
        setResult(RESULT_OK,intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in onCreate.
        presenter.destroy();
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void onGetBookDetail(MyBookRoomVo mb) {
        // Storing the booking and redrawing is what first makes the body visible.
        bookRoom = mb;
        refreshViews();
    }

    @Override
    public void onCancelBook() {
        // Updates the local copy instead of reloading, then sets it as the result and redraws,
        // which hides invite and cancel.
        bookRoom.setIsCanceled(true);
        showToast(getString(R.string.meeting_room_book_cancel));
        putBookResult();
        refreshViews();
    }

    @Override
    public void onFinishActivity() {
        // The Handler delays the finish by 1000 ms.
        new Handler().postDelayed(FinishRunnable.create(this), 1000);
    }

    final void finishWithDeletedBook() {
        // Does nothing once isFinished reports true; otherwise the "del_bookId" result replaces
        // any BOOK_ROOM result set earlier.
        if (!isFinished()) {
            Intent intent = new Intent();
            intent.putExtra("del_bookId", bookId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


}
