/*
 * A two-part view that shows a start and an end time, each as a date label above a detail line,
 * and edits both through one shared TimePickerDialog. The constructor seeds both ends with the
 * current half-day range and wires each layout to open the picker. startSelected records which end
 * the open picker edits, and the picker's select and dismiss callbacks both read it. timeType
 * switches between exact times (0) and half-day ranges (1), and onTimeSelected keeps beginTime and
 * endTime ordered before redrawing the labels. Callers read the range through the getters and
 * learn of start changes through TimeChangeListener.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.timepicker.TimePickerDialog;
import com.belrebex.qoffice.biz.workbench.teamschedule.RemindUtils;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择一个开始时间和结束时间
 */

public class SelectTimeView extends LinearLayout {

    @BindView(R.id.start_time_view)
    TextView startTimeView;
    @BindView(R.id.end_time_view)
    TextView endTimeView;
    @BindView(R.id.start_time_layout)
    LinearLayout startTimeLayout;
    @BindView(R.id.end_time_layout)
    LinearLayout endTimeLayout;
    @BindView(R.id.start_time_title_tv)
    TextView startTimeTitleTv;
    @BindView(R.id.end_time_title_tv)
    TextView endTimeTitleTv;

    private Context context;
    /**
     * One picker serves both ends, so its select and dismiss callbacks rely on startSelected to
     * know which side they act on.
     */
    private TimePickerDialog timePicker;
    /**
     * Half-day label of the start, shown in the picker as display text when the start is opened in
     * half-day mode.
     */
    private String beginCustomTime;
    private String endCustomTime;
    private boolean editMode;
    /**
     * Range bounds in epoch milliseconds, read by callers through getBeginTime and getEndTime.
     */
    private long beginTime;
    private long endTime;
    /**
     * 0 means exact times and 1 means half-day ranges; it starts at 1 because the constructor
     * seeds a half-day range.
     */
    private int timeType = 1;
    /**
     * Set by each layout's click handler before the picker opens.
     */
    private boolean startSelected = true;

    public SelectTimeView(Context context) {
        this(context, null);
    }

    public SelectTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectTimeView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.select_time_view, this);
        ButterKnife.bind(view);
        // The context must be an Activity because it is cast to read the screen width; each half
        // gets half the screen plus 8 dp, e.g. a 1080 px screen at 3x density gives 540 + 24 = 564
        // px.
        int layoutWidth = DensityUtil.getScreenWidth((Activity) context) / 2 + DensityUtil.dp2px(context, 8f);
        startTimeLayout.getLayoutParams().width = layoutWidth;
        endTimeLayout.getLayoutParams().width = layoutWidth;

        long currentTime = System.currentTimeMillis();
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTime(new Date(currentTime));
        // Hours 0 to 11 pick the morning label and hours 12 to 23 pick the afternoon label, and
        // the end starts with the same label.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
            beginCustomTime = "上午";
        } else {
            beginCustomTime = "下午";
        }
        endCustomTime = beginCustomTime;

        String[] showTime = formatTime(currentTime);
        // beginTime and endTime are the two elements RemindUtils.getHalfDayRange returns for the
        // current time and label.
        long[] times = RemindUtils.getHalfDayRange(currentTime, beginCustomTime);
        beginTime = times[0];
        endTime = times[1];
        // The start label shows today's date, while the end label is formatted from endTime and
        // shows that value's date.
        updateTimeViews(true, showTime[0], beginCustomTime);
        String[] showTime1 = formatTime(endTime);
        updateTimeViews(false, showTime1[0], endCustomTime);
        // Must run before the dismiss listener is set below, which dereferences timePicker.
        initTimePicker();

        startTimeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "workbench_assistantview_begintime_click");
                EventLogger.logEvent(2581);
                // Set before showing so that the select and dismiss callbacks act on the start
                // side.
                startSelected = true;
                timePicker.show();
                timePicker.setPickerType(0);
                timePicker.setTime(beginTime, timeType);
                // The half-day label is only pushed to the picker in half-day mode; the end
                // handler never sets display text.
                if (timeType == 1) {
                    timePicker.setDisplayText(beginCustomTime);
                }
                // Highlights the side being edited while the picker is open; the dismiss listener
                // restores the normal colors.
                startTimeTitleTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
                startTimeView.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
            }
        });
        endTimeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "workbench_assistantview_endtime_click");
                EventLogger.logEvent(2582);
                startSelected = false;
                timePicker.show();
                timePicker.setPickerType(8);
                timePicker.setTime(endTime, timeType);
                endTimeTitleTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
                endTimeView.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
            }
        });
        timePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restores only the side that was opened, as recorded in startSelected.
                if (startSelected) {
                    startTimeTitleTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
                    startTimeView.setTextColor(getResources().getColor(R.color.c_33));
                } else {
                    endTimeTitleTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
                    endTimeView.setTextColor(getResources().getColor(R.color.c_33));
                }
            }
        });
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Both views are redrawn through updateTimeText, and setting timeType first makes that method
     * pick the matching detail text.
     */
    public void setTimeRange(long beginTime, long endTime, int timeType) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        // Maps the caller's type onto the view's two modes: 2 or more becomes 1 (half-day), and 1
        // or less becomes 0 (exact), so a passed 1 becomes 0.
        this.timeType = timeType > 1 ? 1 : 0;

        this.beginCustomTime = RemindUtils.getHalfDayName(beginTime);
        updateTimeText(true, beginTime);
        updateTimeText(false, endTime);
    }

    private void initTimePicker() {
        timePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(long time, String customTime, int timePickerType) {
                // Type 0 sets an exact time. Any other type sets a custom-time range resolved
                // through RemindUtils.getHalfDayRange.
                if (timePickerType == 0) {
                    // This branch runs when switching from half-day to exact mode. The picked time
                    // replaces whichever end was edited, and a new start also resets the end.
                    if (timeType != timePickerType) {
                        if (startSelected) {
                            beginTime = time;
                        } else {
                            endTime = time;
                        }
                        String[] showTimes = formatTime(time);
                        timePicker.setTime(endTime, timePickerType);
                        updateTimeViews(startSelected, showTimes[0], showTimes[1]);
                        if (startSelected) {
                            // The end becomes two hours after the start, e.g. a 09:00 start gives
                            // 09:00 + 7,200,000 ms = 11:00.
                            endTime = beginTime + 2 * 60 * 60 * 1000;
                            String[] endTimes = formatTime(endTime);
                            updateTimeViews(false, endTimes[0], endTimes[1]);
                        }
                    } else {
                        if (startSelected) {
                            // A start later than the current end pushes the end to two hours after
                            // the new start, so the range never inverts.
                            if (time > endTime) {
                                // 开始时间晚于结束时间, 结束时间设为开始时间后两小时
                                beginTime = time;
                                endTime = beginTime + 2 * 60 * 60 * 1000;
                                String[] endTimes = formatTime(endTime);
                                updateTimeViews(false, endTimes[0], endTimes[1]);
                                String[] beginTimes = formatTime(time);
                                updateTimeViews(true, beginTimes[0], beginTimes[1]);
                            } else {
                                beginTime = time;
                                String[] showTimes = formatTime(time);
                                updateTimeViews(startSelected, showTimes[0], showTimes[1]);
                            }
                        } else {
                            // A rejected end shows a toast and returns early, so endTime, timeType
                            // and the listener are all left untouched.
                            if (time < beginTime) {
                                ToastUtils.show(context, context.getString(R.string.end_time_smaller));
                                return;
                            }
                            endTime = time;
                            String[] showTimes = formatTime(time);
                            updateTimeViews(startSelected, showTimes[0], showTimes[1]);
                        }
                    }
                } else {
                    // A half-day start sets both ends to the same half-day: both labels get the
                    // picked date and label, and the range spans that half-day.
                    if (startSelected) {
                        String[] tagTime = formatTime(time);
                        updateTimeViews(true, tagTime[0], customTime);
                        updateTimeViews(false, tagTime[0], customTime);
                        beginCustomTime = customTime;
                        long[] times = RemindUtils.getHalfDayRange(time, customTime);
                        beginTime = times[0];
                        endTime = times[1];
                    } else {
                        long[] times = RemindUtils.getHalfDayRange(time, customTime);
                        // The end is checked by the end of its half-day range, so an end half-day
                        // is accepted whenever that end is not before beginTime.
                        if (times[1] < beginTime) {
                            ToastUtils.show(context, context.getString(R.string.end_time_smaller));
                        } else {
                            endCustomTime = customTime;
                            endTime = times[1];
                            String[] tagTime = formatTime(time);
                            updateTimeViews(false, tagTime[0], customTime);
                        }
                    }
                }
                // Reached on every path except the exact-mode end rejection that returns above.
                timeType = timePickerType;
                // Only start edits are reported, with the picked time rather than the resolved
                // range bounds.
                if (startSelected && moreAction != null){
                    moreAction.onTimeChanged(time, timeType);
                }
            }
        });
    }

    public int getTimeType() {
        return timeType;
    }

    private void updateTimeViews(boolean isStart, String date, String detail) {
        if (isStart) {
            startTimeTitleTv.setText(context.getString(R.string.start_time_label, date));
            startTimeView.setText(detail);
        } else {
            endTimeTitleTv.setText(context.getString(R.string.end_time_label, date));
            endTimeView.setText(detail);
        }
    }

    private void updateTimeText(boolean isStart, long time) {
        String[] showTimes = formatTime(time);
        String tagTime;
        String showTime;
        // Exact mode shows the clock time under the date, and half-day mode shows the half-day
        // name.
        if (timeType == 0) {
            tagTime = showTimes[0];
            showTime = showTimes[1];
        } else {
            tagTime = showTimes[0];
            showTime = showTimes[2];
        }
        if (isStart) {
            startTimeTitleTv.setText(context.getString(R.string.start_time_label, tagTime));
            startTimeView.setText(showTime);
        } else {
            endTimeTitleTv.setText(context.getString(R.string.end_time_label, tagTime));
            endTimeView.setText(showTime);
        }
    }

    /**
     * Index 0 is the date with the weekday, index 1 the time of day, and index 2 the half-day
     * name.
     */
    private String[] formatTime(long time) {
        return new String[]{TimeUtils.formatDate(time) + " " +
                DateFormatter.formatWeekday(time)
                , TimeUtils.formatTime(time),
                RemindUtils.getHalfDayName(time)};
    }

    /**
     * Returns the start's half-day label, set by the constructor, setTimeRange and half-day start
     * picks.
     */
    public String getmBeginCustomTime() {
        return beginCustomTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Optional callback; when it is null, start changes are not reported.
     */
    private TimeChangeListener moreAction;

    public void setMoreAction(TimeChangeListener moreAction) {
        this.moreAction = moreAction;
    }

    public interface TimeChangeListener{
        void onTimeChanged(long timeChanged, int type);
    }
}
