/*
 * A screen for picking a meeting room for a time range. Callers launch it with a start and end
 * time (the earlier becomes the begin time), an orgId and an optional current choice. onCreate
 * checks the range, attaches a RoomChoicePresenter, builds a ChooseRoomAdapter over the shared
 * roomChoices list and requests choices. The start and end pickers change beginTime and endTime
 * and request again, and onGetRoomForSelect fills the list only when the response matches the
 * current range. Tapping a choice toggles selectedChoice, except type 6, which hands off to
 * RoomDateActivity; confirm or that screen's result returns the choice together with a time range.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import com.belrebex.qoffice.biz.meetingroom.adapter.ChooseRoomAdapter;
import com.belrebex.qoffice.biz.meetingroom.contract.ChooseRoomView;
import com.belrebex.qoffice.biz.meetingroom.contract.RoomChoicePresenter;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChooseRoomActivity extends SwipeBackActivity implements ChooseRoomView {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.start_time_title_tv)
    TextView startTimeTitleTv;
    @BindView(R.id.start_time_tv)
    TextView startTimeTv;
    @BindView(R.id.start_time_layout)
    LinearLayout startTimeLayout;
    @BindView(R.id.end_time_title_tv)
    TextView endTimeTitleTv;
    @BindView(R.id.end_time_tv)
    TextView endTimeTv;
    @BindView(R.id.end_time_layout)
    LinearLayout endTimeLayout;
    @BindView(R.id.time_title_tv)
    TextView timeTitleTv;
    @BindView(R.id.time_layout)
    RelativeLayout timeLayout;
    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.more_fi)
    FontIcon moreFi;

    private long orgId;

    /**
     * Times in milliseconds, as the two-hour offset in applyStartTime shows. Every load request
     * and every label reads these two fields.
     */
    private long beginTime;
    private long endTime;
    /**
     * Null means nothing is selected, which leaves the confirm button disabled. It is also cleared
     * when a reload no longer contains it.
     */
    private RoomChoiceVo selectedChoice;


    /**
     * Request code used when RoomDateActivity is opened for a type-6 choice.
     */
    public static final int REQUEST_ROOM_DATE_SELECT = 30000;
    public static final String ORGID = "orgId";
    public static final String SEARCHBEGINTIME = "SearchBeginTime";
    public static final String SEARCHENDTIME = "SearchEndTime";
    public static final String ROOMCHOICEVO = "roomChoiceVo";

    /**
     * Passed to the adapter at creation and refilled in place by onGetRoomForSelect rather than
     * replaced. updateConfirmButton also reads its size.
     */
    private List<RoomChoiceVo> roomChoices = new ArrayList<>();

    private ChooseRoomAdapter adapter;
    private RoomChoicePresenter presenter;

    /**
     * 启动入口，传入开始时间和结束时间，较早的时间作为开始时间
     *
     * @param activity    页面
     * @param orgId       企业ID
     * @param requestCode requestCode
     */
    public static void startActivity(Activity activity, long orgId, long startTime, long endTime,
                                     RoomChoiceVo selectVo, int requestCode) {
        Intent intent = new Intent(activity, ChooseRoomActivity.class);
        // Orders the pair. For example, start 5000 and end 3000 are stored as begin 3000 and end
        // 5000; equal values pass through unchanged.
        intent.putExtra(SEARCHBEGINTIME, startTime <= endTime ? startTime : endTime);
        intent.putExtra(SEARCHENDTIME, endTime < startTime ? startTime : endTime);
        intent.putExtra(ROOMCHOICEVO, selectVo);
        intent.putExtra(ORGID, orgId);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_room);
        ButterKnife.bind(this);
        orgId = getIntent().getLongExtra(ORGID, -1);
        // The presenter is attached before the range check, so onDestroy's detachView has a
        // presenter even when the screen finishes early.
        presenter = new RoomChoicePresenter(orgId);
        presenter.attachView(this);
        beginTime = getIntent().getLongExtra(SEARCHBEGINTIME, -1);
        endTime = getIntent().getLongExtra(SEARCHENDTIME, -1);
        // Missing extras arrive as -1. An invalid range finishes the screen before any view setup
        // runs.
        if (beginTime < 0 || endTime < 0 || beginTime > endTime) {
            finish();
            return;
        }
        selectedChoice = (RoomChoiceVo) getIntent().getSerializableExtra(ROOMCHOICEVO);
        adapter = new ChooseRoomAdapter(this, roomChoices, presenter, this::onChoiceClicked);
        adapter.setSelectedRoom(selectedChoice);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        titleTv.setText(R.string.meeting_room);
        rightTv.setText(com.belrebex.base.R.string.confirm);
        // roomChoices is still empty at this point, so this hides the confirm button until results
        // arrive.
        updateConfirmButton();
        bindListeners();

        refreshTimeLabels();

        // The list stays hidden until onGetRoomForSelect accepts a response for the current range.
        recyclerView.setVisibility(View.INVISIBLE);
        presenter.loadRoomChoices(beginTime, endTime);
    }

    /**
     * A type-6 choice is stored and opens RoomDateActivity with the room's id, name and beginTime;
     * onActivityResult later reads that stored choice's RoomVo. Any other type toggles: tapping
     * the selected choice again (matched by equals) clears it, and tapping another replaces it.
     */
    void onChoiceClicked(View view, int position, RoomChoiceVo vo) {
        if (vo.getType() == 6) {
            selectedChoice = vo;
            RoomVo roomVo = vo.getRoomVo();
            RoomDateActivity.chooseRoomForResult(this, orgId, roomVo.getRoomId(), roomVo.getName(), beginTime, REQUEST_ROOM_DATE_SELECT);
        } else {
            if (vo.equals(selectedChoice)) {
                // clear selection
                selectedChoice = null;
            } else {
                selectedChoice = vo;
            }
            updateConfirmButton();
            adapter.setSelectedRoom(selectedChoice);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.right_tv) {
            if (selectedChoice != null) {
                // For a type-4 choice the chosen range must lie inside the booked one. For
                // example, booked 10:00–12:00 and chosen 09:30–11:00 starts too early, so a dialog
                // is shown and its callback returns the booked times through returnSelection.
                if (selectedChoice.getType() == 4) {
                    // 时间不能超出已预订的时间范围
                    if (beginTime < selectedChoice.getMyBookRoomVo().getBeginTime() || endTime > selectedChoice.getMyBookRoomVo().getEndTime()) {
                        CoreHelper.showTextDialog(this, getString(R.string.meeting_room_time_clash_with_invite_2),
                                this::returnSelection);
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra(ROOMCHOICEVO, selectedChoice);
                intent.putExtra("beginTime", beginTime);
                intent.putExtra("endTime", endTime);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                showToast("请先选择");
            }
        }
        super.onClick(view);
    }

    /**
     * Returns the selection with the booked begin and end times in place of the range chosen on
     * this screen. It assumes the selection has a MyBookRoomVo, as type 4 does.
     */
    void returnSelection() {
        Intent intent = new Intent();
        intent.putExtra(ROOMCHOICEVO, selectedChoice);
        intent.putExtra("beginTime", selectedChoice.getMyBookRoomVo().getBeginTime());
        intent.putExtra("endTime", selectedChoice.getMyBookRoomVo().getEndTime());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * Hidden while there are no choices. Otherwise it is shown, and its colour, clickability and
     * listener follow whether anything is selected.
     */
    private void updateConfirmButton() {
        if (CollectionUtils.isEmpty(roomChoices)) {
            rightTv.setVisibility(View.GONE);
        } else {
            rightTv.setVisibility(View.VISIBLE);
            if (selectedChoice != null) {
                rightTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.title_text_color_select));
                rightTv.setClickable(true);
                rightTv.setOnClickListener(this);
            } else {
                rightTv.setOnClickListener(null);
                rightTv.setClickable(false);
                rightTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.grey));
            }
        }
    }

    void onBackClicked(View view) {
        finish();
    }

    private void bindListeners() {
        backFi.setOnClickListener(this::onBackClicked);
        // throttleFirst keeps the first click and ignores others for 500 ms, so a double tap opens
        // one picker.
        com.jakewharton.rxbinding2.view.RxView.clicks(startTimeLayout)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(this::showStartPicker);

        com.jakewharton.rxbinding2.view.RxView.clicks(endTimeLayout)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(this::showEndPicker);
    }


    /**
     * Highlights the start labels while the dialog is open. The time is set after show, and
     * onStartPickerDismissed restores the colours.
     */
    void showStartPicker(Object o) throws Exception {
        DateTimeWheelDialog timePickerDialog = new DateTimeWheelDialog(this, this::applyStartTime);
        timePickerDialog.setOnDismissListener(this::onStartPickerDismissed);
        startTimeTitleTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        startTimeTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        timePickerDialog.show();
        timePickerDialog.setTime(beginTime);
    }

    /**
     * A start time before login is rejected. If the new start is before the end, a range of more
     * than three days by getDayDiff is rejected. If the new start passes the end, the end moves to
     * start plus 7,200,000 ms; for example, range 09:00–10:00 with a new start of 11:00 becomes
     * 11:00–13:00. An unchanged value does nothing. Otherwise the list is hidden and reloaded.
     */
    void applyStartTime(String dateString) {
        long newBeginTime = TimeUtils.parseDateTime(dateString);
        if (DateFormatter.isBeforeLogin(newBeginTime)) {
            showToast(getString(R.string.begin_time_overdue));
        } else if ((newBeginTime < endTime) && (TimeUtils.getDayDiff(newBeginTime, endTime) > 3)) {
            showToast(getString(R.string.meeting_room_max_order_3_days));
        } else if (newBeginTime != beginTime) {
            beginTime = newBeginTime;
            startTimeTv.setText(dateString);
            if (beginTime > endTime) {
                endTime = newBeginTime + (2 * 3600 * 1000);
                endTimeTv.setText(TimeUtils.formatDateTime(endTime));
            }
            // Rewrites both date titles and both clock texts from the fields, replacing the raw
            // picker text set above.
            refreshTimeLabels();
            recyclerView.setVisibility(View.GONE);
            presenter.loadRoomChoices(beginTime, endTime);
        }
    }

    void onStartPickerDismissed(DialogInterface dialogInterface) {
        startTimeTitleTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
        startTimeTv.setTextColor(getResources().getColor(R.color.c_33));
    }

    void showEndPicker(Object o) throws Exception {
        DateTimeWheelDialog timePickerDialog = new DateTimeWheelDialog(this, this::applyEndTime);
        timePickerDialog.setOnDismissListener(this::onEndPickerDismissed);
        endTimeTitleTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        endTimeTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        timePickerDialog.show();
        timePickerDialog.setTime(endTime);
    }

    /**
     * An end time before login, before the start, or more than three days after it is rejected. An
     * end equal to the start is accepted, and an unchanged value does nothing.
     */
    void applyEndTime(String dateString) {
        long newEndTime = TimeUtils.parseDateTime(dateString);
        if (DateFormatter.isBeforeLogin(newEndTime)) {
            showToast(getString(R.string.end_time_overdue));
        } else if (newEndTime < beginTime) {
            showToast(getString(R.string.end_time_smaller));
        } else if (TimeUtils.getDayDiff(beginTime, newEndTime) > 3) {
            showToast(getString(R.string.meeting_room_max_order_3_days));
        } else if (newEndTime != endTime) {
            endTime = newEndTime;
            endTimeTv.setText(dateString);
            refreshTimeLabels();
            recyclerView.setVisibility(View.GONE);
            presenter.loadRoomChoices(beginTime, endTime);
        }
    }

    void onEndPickerDismissed(DialogInterface dialogInterface) {
        endTimeTitleTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
        endTimeTv.setTextColor(getResources().getColor(R.color.c_33));
    }


    /**
     * The date is shown in short form when both times fall in the same year and in full form
     * otherwise, followed by the weekday. The clock views show only the time of day.
     */
    private void refreshTimeLabels() {
        String dateString1;
        String dateString2;
        if (TimeUtils.isSameYear(beginTime, endTime)) {
            dateString1 = TimeUtils.formatShortDate(beginTime);
            dateString2 = TimeUtils.formatShortDate(endTime);
        } else {
            dateString1 = TimeUtils.formatFullDate(beginTime);
            dateString2 = TimeUtils.formatFullDate(endTime);
        }
        String weekdayBegin = DateFormatter.formatWeekday(beginTime);
        String weekdayEnd = DateFormatter.formatWeekday(endTime);
        dateString1 += " " + weekdayBegin;
        dateString2 += " " + weekdayEnd;
        startTimeTitleTv.setText(getString(R.string.start_time_label, dateString1));
        endTimeTitleTv.setText(getString(R.string.end_time_label, dateString2));
        String timeRangeString;
        timeRangeString = TimeUtils.formatClockTime(beginTime);
        startTimeTv.setText(timeRangeString);

        timeRangeString = TimeUtils.formatClockTime(endTime);
        endTimeTv.setText(timeRangeString);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ROOM_DATE_SELECT:
                BookRoomVo bookRoomVo = (BookRoomVo) data.getSerializableExtra("bookRoomVo");
                selectedChoice = new RoomChoiceVo(5, selectedChoice.getRoomVo());
                Intent intent = new Intent();
                intent.putExtra(ROOMCHOICEVO, selectedChoice);
                intent.putExtra("beginTime", bookRoomVo.getBeginTime());
                intent.putExtra("endTime", bookRoomVo.getEndTime());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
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
    public void onGetRoomForSelect(long startTime, long endTime, List<RoomChoiceVo> datas) {
        if (beginTime == startTime && endTime == this.endTime) {
            recyclerView.setVisibility(View.VISIBLE);
            roomChoices.clear();
            if (!CollectionUtils.isEmpty(datas)) {
                roomChoices.addAll(datas);
            }
            // Uses contains and therefore equals; a selection missing from the new list is dropped
            // before the adapter is updated.
            if (selectedChoice != null && !roomChoices.contains(selectedChoice)) {
                selectedChoice = null;
            }
            if (CollectionUtils.isEmpty(roomChoices)) {
                timeTitleTv.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
            } else {
                timeTitleTv.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
            }
            updateConfirmButton();
            adapter.setSelectedRoomWithTime(beginTime, this.endTime, selectedChoice);
        }
    }
}
