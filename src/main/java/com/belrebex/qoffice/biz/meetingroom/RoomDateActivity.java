/*
 * Shows one meeting room's bookings as a weekly timeline and lets the user pick a time span, then
 * either books it or hands it back to the caller. A pager over 55 prebuilt weeks drives it: each
 * page change updates currentPage, refreshes headers and adapter ranges through refreshPage, and
 * asks the presenter for that week's bookings, which come back through onGetBooks. The chosen span
 * lives in bookRoom, which the time table listener fills and the order bar reads. onCreate must
 * run initWeeks before any week lookup, and setupViews before refreshPage, since refreshPage uses
 * both adapters.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.calendar.CalendarHeaderView;
import com.belrebex.core.widget.calendar.CalendarWeek;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.adapter.RoomTimelineAdapter;
import com.belrebex.qoffice.biz.meetingroom.contract.BookingPresenter;
import com.belrebex.qoffice.biz.meetingroom.contract.RoomDateView;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.view.BoundViewPager;
import com.belrebex.qoffice.biz.meetingroom.view.TimeTableView;
import com.belrebex.qoffice.biz.workbench.adapter.CalendarWeekAdapter;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 会议室日期选择界面，以时间线的形式展现会议室的时间占用情况
 */
public class RoomDateActivity extends SwipeBackActivity implements RoomDateView {

    /**
     * Order mode submits a booking through the presenter and finishes with RESULT_OK; select mode
     * returns the chosen span as "bookRoomVo" after a confirmation dialog.
     */
    public static final int MODE_ORDER = 0;
    public static final int MODE_SELECT = 1;

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.today_fi)
    FontIcon todayFi;
    @BindView(R.id.pre_week_fi)
    FontIcon preWeekFi;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.next_week_fi)
    FontIcon nextWeekFi;
    @BindView(R.id.calendar_header_view)
    CalendarHeaderView calendarHeaderView;
    @BindView(R.id.calendar_viewpager)
    BoundViewPager calendarViewpager;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.time_table_view)
    TimeTableView timeTableView;
    @BindView(R.id.order_layout)
    LinearLayout orderLayout;
    @BindView(R.id.order_tv)
    TextView orderTv;
    @BindView(R.id.order_date_tv)
    TextView orderDateTv;
    @BindView(R.id.order_time_tv)
    TextView orderTimeTv;
    @BindView(R.id.show_order_time_layout)
    LinearLayout showOrderTimeLayout;

    //当前所有显示的周
    private List<CalendarWeek> weeks = new ArrayList<>();
    //日历视图的adapter
    private CalendarWeekAdapter weekAdapter;
    //当前展示的页面
    private int currentPage;
    //会议列表
    private List<BookRoomVo> books = new ArrayList<>();
    //时间线列表的adapter
    private RoomTimelineAdapter timeTableAdapter;
    //当前操作的模式，见上方常量
    private int mode = MODE_ORDER;
    //选择的会议室对象
    private BookRoomVo bookRoom = new BookRoomVo();
    //操作方法
    private BookingPresenter presenter;
    /**
     * Read from the intent, -1 when absent, and handed to the presenter before anything else uses
     * it.
     */
    private long orgId;
    /**
     * -1 when the extra is missing, which makes onCreate finish at once; finishWithDelete sends it
     * back as "del_roomId".
     */
    private long roomId;

    /**
     * Starts in select mode with a preset start time, so the pager opens on the week holding
     * startTime; the caller gets the selection under "bookRoomVo".
     */
    public static void chooseRoomForResult(Activity activity, long orgId, long roomId, String roomName, long startTime, int requestCode) {
        Intent intent = new Intent(activity, RoomDateActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomName", roomName);
        intent.putExtra("calendarTime", startTime);
        intent.putExtra("mode", MODE_SELECT);
        intent.putExtra("orgId", orgId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts in order mode with no preset time, so the pager opens on page 50, the week built from
     * today.
     */
    public static void orderRoomForResult(Activity activity, long orgId, long roomId, String roomName, int requestCode) {
        Intent intent = new Intent(activity, RoomDateActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomName", roomName);
        intent.putExtra("mode", MODE_ORDER);
        intent.putExtra("orgId", orgId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_date);
        ButterKnife.bind(this);
        orgId = getIntent().getLongExtra("orgId", -1);
        presenter = new BookingPresenter(orgId);
        presenter.attachView(this);
        // Example at density 2 on a 720 px screen: 120 dp is 240 px and 8 dp is 16 px, so the time
        // summary gets 720 - 240 + 16 = 496 px and the order button 240 + 16 = 256 px.
        int showOrderTimeWidth = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(this, 120) + DensityUtil.dpToPx(this, 8);
        int orderWidth = DensityUtil.dpToPx(this, 120) + DensityUtil.dpToPx(this, 8);
        showOrderTimeLayout.getLayoutParams().width = showOrderTimeWidth;
        orderLayout.getLayoutParams().width = orderWidth;
        // Must run before the lookups below, because getTimePage and the weeks.get calls read the
        // list it fills.
        initWeeks();

        roomId = getIntent().getLongExtra("roomId", -1);
        String roomName = getIntent().getStringExtra("roomName");
        long calendarTime = getIntent().getLongExtra("calendarTime", -1);
        mode = getIntent().getIntExtra("mode", MODE_ORDER);
        // A missing roomId extra ends the activity before any view setup or load.
        if (roomId < 0) {
            finish();
        } else {
            //页面初始化时的显示
            currentPage = 50;
            // Clamps a preset time to the pager's bounds: a time inside a known week selects that
            // page, one after week 54 ends selects the last page, one before week 0 begins selects
            // the first; a zero or negative time keeps page 50.
            if (calendarTime > 0) {
                //如果选择了时间，需要滑动到对应周
                int page = getTimePage(calendarTime);
                if (page != -1) {
                    currentPage = page;
                } else if (calendarTime > weeks.get(54).getEndTime()) {
                    currentPage = 54;
                } else if (calendarTime < weeks.get(0).getBeginTime()) {
                    currentPage = 0;
                }
            }
            if (mode == MODE_ORDER) {
                //预定模式
                orderTv.setText(R.string.meeting_room_order);
            } else {
                orderTv.setText(com.belrebex.base.R.string.confirm);
            }
            bookRoom.setRoomId(roomId);
            bookRoom.setRoomName(roomName);
            bookRoom.setUid(AccountManager.getInstance().getUid());
            bookRoom.setUserName(AccountManager.getInstance().getUserName());
            setupViews();
            bindClickListeners();
            //等待ui走完流程
            scrollView.postDelayed(this::scrollToMiddle, 100);

            // refreshPage needs setupViews to have created both adapters; the first load then
            // covers the week chosen above.
            refreshPage();
            presenter.loadBookings(roomId, getWeekBeginTime(), getWeekEndTime());
        }
    }

    /**
     * Scrolls the timeline down by 15 item heights; onPageSelected repeats the same offset on
     * every page change.
     */
    final void scrollToMiddle() {
        scrollView.scrollTo(0, timeTableView.getItemHeight() * 15);
    }

    private void setupViews() {
        Calendar cal = TimeUtils.getCalendar();
        cal.setTimeInMillis(System.currentTimeMillis());
        // DAY_OF_WEEK counts Sunday as 1, so subtracting one gives a 0-based column, e.g.
        // Wednesday (4) becomes 3.
        calendarHeaderView.setTodayPosition(cal.get(Calendar.DAY_OF_WEEK) - 1);
        weekAdapter = new CalendarWeekAdapter(this, weeks, null, null);
        weekAdapter.setForbidClick(true);
        weekAdapter.setViewMode(2);
        calendarViewpager.setAdapter(weekAdapter);
        // Set before the listener below is added, so choosing the initial page does not fire
        // onPageSelected and start a second load.
        calendarViewpager.setCurrentItem(currentPage);
        calendarViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                scrollView.scrollTo(0, timeTableView.getItemHeight() * 15);
                refreshPage();

                // Replies for earlier pages can still arrive after fast swipes; onGetBooks drops
                // any whose range no longer matches this page.
                presenter.loadBookings(bookRoom.getRoomId(), getWeekBeginTime(), getWeekEndTime());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        calendarViewpager.setOnSwipeOutListener(new BoundViewPager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutStart() {

            }

            // BoundViewPager calls this when the user swipes past an end of the 55-week range.
            @Override
            public void onSwipeOutLimit() {
                showToast(getString(R.string.meeting_room_book_time_over_max));
            }
        });

        // The adapter shares the books list, so onGetBooks refilling it in place and calling
        // notifyViewChanged is enough to redraw.
        timeTableAdapter = new RoomTimelineAdapter(this, presenter, books);
        timeTableView.setAdapter(timeTableAdapter);
        //设置查看会议室按周筛选
        timeTableAdapter.setRange(getWeekBeginTime(), getWeekEndTime());
        //添加选择监听
        timeTableView.setOnTimeSelectListener(this::onTimeSelected);
    }

    /**
     * Stores the span picked on the timeline and mirrors it in the week strip; unlike
     * setSelectedTime it does not push the span back to timeTableAdapter, since the selection came
     * from that view.
     */
    final void onTimeSelected(View view, long beginTime, long endTime) {
        bookRoom.setBeginTime(beginTime);
        bookRoom.setEndTime(endTime);
        weekAdapter.setDateRange(bookRoom.getBeginTime(), bookRoom.getEndTime(), currentPage);
        refreshOrderView();
    }


    /**
     * 修改预约按钮的状态
     */
    private void refreshOrderView() {
        // A span counts as chosen only when both ends are positive; 0 is the cleared state set by
        // setSelectedTime(0, 0).
        if (bookRoom.getBeginTime() > 0 && bookRoom.getEndTime() > 0) {
            orderLayout.setBackgroundColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
            setOrderEnabled(true);
            orderDateTv.getPaint().setFakeBoldText(true);
            orderTimeTv.setVisibility(View.VISIBLE);
            // Same-day spans show the date once with a time range; spans over more than one day
            // show both dates and both times.
            if (TimeUtils.isSameDay(bookRoom.getBeginTime(), bookRoom.getEndTime())) {
                orderDateTv.setText(TimeUtils.formatDate(bookRoom.getBeginTime()));
                orderTimeTv.setText(TimeUtils.formatTime(bookRoom.getBeginTime()) + " - " + TimeUtils.formatTime(bookRoom.getEndTime()));
            } else {
                orderDateTv.setText(TimeUtils.formatDate(bookRoom.getBeginTime()) + " - " + TimeUtils.formatDate(bookRoom.getEndTime()));
                orderTimeTv.setText(TimeUtils.formatTime(bookRoom.getBeginTime()) + "     " + TimeUtils.formatTime(bookRoom.getEndTime()));
            }
        } else {
            orderLayout.setBackgroundColor(getResources().getColor(com.belrebex.base.R.color.c_invalid));
            setOrderEnabled(false);
            orderDateTv.setText(R.string.meeting_room_no_select_time);
            orderDateTv.getPaint().setFakeBoldText(false);
            orderTimeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws everything tied to currentPage: the today button shows on any page but 50, the
     * previous and next arrows hide on pages 0 and 54, the month label follows the week start, and
     * both adapters get the new week.
     */
    private void refreshPage() {
        titleTv.setText(bookRoom.getRoomName());
        if (currentPage != 50) {
            todayFi.setVisibility(View.VISIBLE);
        } else {
            todayFi.setVisibility(View.GONE);
        }
        if (currentPage == 0) {
            preWeekFi.setVisibility(View.GONE);
            nextWeekFi.setVisibility(View.VISIBLE);
        } else if (currentPage == 54) {
            preWeekFi.setVisibility(View.VISIBLE);
            nextWeekFi.setVisibility(View.GONE);
        } else {
            preWeekFi.setVisibility(View.VISIBLE);
            nextWeekFi.setVisibility(View.VISIBLE);
        }
        timeTv.setText(TimeUtils.formatMonth(getWeekBeginTime()));
        weekAdapter.setDateRange(bookRoom.getBeginTime(), bookRoom.getEndTime(), currentPage);
        timeTableAdapter.setRange(getWeekBeginTime(), getWeekEndTime());
        refreshOrderView();
    }

    /**
     * Both getters index weeks by currentPage, so they hold only after initWeeks and while
     * currentPage stays within 0..54.
     */
    private long getWeekBeginTime() {
        return weeks.get(currentPage).getBeginTime();
    }

    private long getWeekEndTime() {
        return weeks.get(currentPage).getEndTime();
    }


    /**
     * Builds 55 weeks starting 350 days (50 weeks) back and stepping 7 days: page i is built from
     * today - 350 + 7i days, so page 50 is built from today and pages 51 to 54 reach four weeks
     * ahead.
     */
    private void initWeeks() {
        Calendar cal = TimeUtils.getCalendar();
        cal.add(Calendar.DAY_OF_MONTH, -350);
        for (int i = 0; i <= 54; i++) {
            CalendarWeek week = new CalendarWeek(cal);
            weeks.add(week);
            cal.add(Calendar.DAY_OF_MONTH, 7);
        }
    }

    final void onBackClick(View view) {
        finish();
    }

    private void bindClickListeners() {
        backFi.setOnClickListener(this::onBackClick);
        todayFi.setOnClickListener(this::onTodayClick);
        preWeekFi.setOnClickListener(this::onPreWeekClick);
        nextWeekFi.setOnClickListener(this::onNextWeekClick);
    }

    /**
     * Page 50 is the week initWeeks built from today.
     */
    final void onTodayClick(View view) {
        calendarViewpager.setCurrentItem(50);
    }

    /**
     * Stays in range because refreshPage hides this arrow on page 0 and the next arrow on page 54.
     */
    final void onPreWeekClick(View view) {
        calendarViewpager.setCurrentItem(currentPage - 1);
    }

    void onNextWeekClick(View view) {
        calendarViewpager.setCurrentItem(currentPage + 1);
    }

    /**
     * When enabled, throttleFirst passes only the first tap in each 1000 ms window, so a double
     * tap submits once; disabling clears the layout's click listener.
     */
    private void setOrderEnabled(boolean isEnabled) {
        if (isEnabled) {
            RxView.clicks(orderLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::submitOrder);
        } else {
            orderLayout.setOnClickListener(null);
        }
    }

    void submitOrder(Object obj) throws Exception {
        // Rejects a missing span or one whose begin is after its end before any mode-specific
        // step.
        if (bookRoom.getBeginTime() <= 0 || bookRoom.getEndTime() <= 0 || bookRoom.getBeginTime() > bookRoom.getEndTime()) {
            showToast(getString(R.string.meeting_room_no_select_time));
        } else {
            // A start time already past clears the selection, so the user has to pick again.
            if (TimeUtils.isPast(bookRoom.getBeginTime())) {
                showToast(getString(R.string.meeting_room_time_selected_overdue));
                setSelectedTime(0, 0);
            } else if (mode == MODE_ORDER) {
                MobclickAgent.onEvent(this, "meetingroom_detail_book_click");
                EventLogger.logEvent(2600);
                presenter.createBooking(bookRoom);
            } else {
                // In select mode, confirming the dialog returns the selection to the caller.
                CoreHelper.showTextDialog(this, getString(R.string.meeting_room_time_clash_with_invite_2), () -> returnSelectedRoom());
            }
        }
    }

    /**
     * Sends bookRoom, with room, user and span, back under "bookRoomVo".
     */
    final void returnSelectedRoom() {
        Intent intent = new Intent();
        intent.putExtra("bookRoomVo", bookRoom);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        presenter.detachView();
    }

    //===============================以下为信息UI接口回调
    private void setSelectedTime(long beginTime, long endTime) {
        // Sets or clears the span from code; unlike onTimeSelected it also updates
        // timeTableAdapter's selection so the timeline redraws it.
        bookRoom.setBeginTime(beginTime);
        bookRoom.setEndTime(endTime);
        weekAdapter.setDateRange(bookRoom.getBeginTime(), bookRoom.getEndTime(), currentPage);
        timeTableAdapter.setSelection(bookRoom.getBeginTime(), bookRoom.getEndTime());
        refreshOrderView();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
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
    public void onGetBooks(long beginTime, long endTime, List<BookRoomVo> bookRoomVos) {
        // Ignores replies for a week other than the one shown, e.g. a load started on page 49 that
        // arrives after the user moved to page 50.
        if (beginTime != getWeekBeginTime() || endTime != getWeekEndTime()) {
            return;
        }
        books.clear();
        // A null or empty reply leaves books empty, which clears the timeline.
        if (!CollectionUtils.isEmpty(bookRoomVos)) {
            books.addAll(bookRoomVos);
        }
        timeTableAdapter.notifyViewChanged();
    }

    @Override
    public void onCreateBook() {
        showToast(getString(R.string.meeting_room_book_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreateBookFailure(String msg) {
        showToast(msg);
        // Clears the span and reloads the week so the timeline shows the current bookings.
        setSelectedTime(0, 0);
        presenter.loadBookings(bookRoom.getRoomId(), getWeekBeginTime(), getWeekEndTime());
    }

    @Override
    public int getTimePage(long time) {
        // Linear search over all 55 weeks; -1 means no week contains time, a case onCreate then
        // clamps.
        for (int i = 0; i < weeks.size(); i++) {
            if (weeks.get(i).contains(time)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onFinishActivity() {
        // Defers finishing by 1000 ms on a Handler bound to the calling thread's Looper.
        new Handler().postDelayed(this::finishWithDelete, 1000);
    }

    final void finishWithDelete() {
        // Skips when isFinished() already reports true, so a late post sets no result; otherwise
        // the caller gets roomId as "del_roomId".
        if (!isFinished()) {
            Intent intent = new Intent();
            intent.putExtra("del_roomId", roomId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
