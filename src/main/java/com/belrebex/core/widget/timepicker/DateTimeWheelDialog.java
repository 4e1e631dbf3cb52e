/*
 * Full-screen dialog with five wheels. The chosen year, month and day live in fields that setTime
 * and every change on those three wheels update. setCalendar fills the year list (unless a range
 * was fixed), selects each wheel and rebuilds the day list. onSelect keeps the fields in step with
 * the year, month and day wheels and refreshes the title. Hour and minute are read straight from
 * their wheels on confirm, which dismisses the dialog, builds a Calendar from the fields and
 * formats it with the stored pattern before calling the listener.
 */
package com.belrebex.core.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.belrebex.base.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Picks a date and time with year, month, day, hour and minute wheels. Confirm closes the dialog
 * and hands the choice, formatted with the dialog's pattern, to the listener. Format mode 1 picks
 * a day only (the time is 00:00).
 */
public class DateTimeWheelDialog extends Dialog implements PickerView.PickerSelectListener {

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm";
    public static final int FORMAT_DATE_TIME = 0;
    public static final int FORMAT_DATE = 1;

    private final String format;
    private final OnTimeSelectedListener listener;
    private final TextView titleView;
    private final PickerView yearPicker;
    private final PickerView monthPicker;
    private final PickerView dayPicker;
    private final PickerView hourPicker;
    private final PickerView minutePicker;

    /**
     * Month is zero-based like Calendar.MONTH and doubles as the month wheel index. Day is
     * one-based, so the day wheel index is day - 1.
     */
    private int year;
    private int month;
    private int day;
    private int formatMode = FORMAT_DATE_TIME;
    /**
     * Once true, setCalendar keeps the year list set by the range constructor and only selects
     * within it.
     */
    private boolean yearRangeFixed;

    public DateTimeWheelDialog(Context context, OnTimeSelectedListener listener) {
        this(context, DEFAULT_FORMAT, listener);
    }

    public DateTimeWheelDialog(Context context, String format, OnTimeSelectedListener listener) {
        this(context, format, listener, Calendar.getInstance());
    }

    public DateTimeWheelDialog(Context context, String format, OnTimeSelectedListener listener, Calendar calendar) {
        super(context, R.style.share_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A null or empty pattern falls back to DEFAULT_FORMAT.
        this.format = TextUtils.isEmpty(format) ? DEFAULT_FORMAT : format;
        this.listener = listener;
        setContentView(R.layout.time_picker_dialog2);
        titleView = (TextView) findViewById(R.id.title_date_tv);
        yearPicker = (PickerView) findViewById(R.id.year_pickview);
        monthPicker = (PickerView) findViewById(R.id.month_pickview);
        dayPicker = (PickerView) findViewById(R.id.day_pickview);
        hourPicker = (PickerView) findViewById(R.id.hour_pickview);
        minutePicker = (PickerView) findViewById(R.id.minute_pickview);
        yearPicker.setOnSelectListener(this);
        monthPicker.setOnSelectListener(this);
        dayPicker.setOnSelectListener(this);
        monthPicker.setData(PickerTextUtils.getMonthList());
        hourPicker.setData(PickerTextUtils.getHourList());
        minutePicker.setData(PickerTextUtils.getMinuteList());
        findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and then the listener is called with the text.
                dismiss();
                if (DateTimeWheelDialog.this.listener != null) {
                    DateTimeWheelDialog.this.listener.onTimeSelected(getSelectedText());
                }
            }
        });
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        findViewById(R.id.btnCancel).setOnClickListener(cancel);
        // Tapping the background also cancels. The window is stretched to the full screen below so
        // this view can catch taps outside the wheels.
        findViewById(R.id.bg_view).setOnClickListener(cancel);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCalendar(calendar);
    }

    /**
     * The year wheel offers only the years from minYear to maxYear (both included).
     */
    public DateTimeWheelDialog(Context context, String format, OnTimeSelectedListener listener, Calendar calendar,
                             int minYear, int maxYear) {
        this(context, format, listener, calendar);
        // The delegated constructor already filled and selected a year list, so the list is
        // replaced here. The year is then selected again, because setData moves the selection to
        // the first item.
        yearPicker.setData(PickerTextUtils.getYearList(minYear, maxYear + 1));
        yearRangeFixed = true;
        yearPicker.setSelected(PickerTextUtils.formatYear(year));
    }

    /**
     * Turns the wheels to this time.
     */
    public void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        setCalendar(calendar);
    }

    public void setFormatMode(int mode) {
        this.formatMode = mode;
        // Any mode other than FORMAT_DATE shows the time wheels.
        int timeVisibility = mode == FORMAT_DATE ? View.GONE : View.VISIBLE;
        hourPicker.setVisibility(timeVisibility);
        minutePicker.setVisibility(timeVisibility);
    }

    private void setCalendar(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Order matters here: the year list must exist before the year is selected, and month must
        // be set before updateDays builds the day list.
        if (!yearRangeFixed) {
            yearPicker.setData(PickerTextUtils.getYearList(year));
        }
        yearPicker.setSelected(PickerTextUtils.formatYear(year));
        monthPicker.setSelected(month);
        updateDays();
        hourPicker.setSelected(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setSelected(calendar.get(Calendar.MINUTE));
        updateTitle();
    }

    /**
     * The day list follows the month; a day past its end moves to the last day.
     */
    private void updateDays() {
        List<String> days = PickerTextUtils.getDayList(year, month);
        dayPicker.setData(days);
        // Example: day 31 with a 30-entry day list becomes 30, and index 29 is selected. setData
        // has already moved the selection to the first item, so selecting again is needed.
        if (day > days.size()) {
            day = days.size();
        }
        dayPicker.setSelected(day - 1);
    }

    @Override
    public void onSelect(PickerView view, int position, String text) {
        if (view == yearPicker) {
            // A negative result from parseYear leaves the year and the day list unchanged.
            int y = PickerTextUtils.parseYear(text);
            if (y >= 0) {
                year = y;
                updateDays();
            }
        } else if (view == monthPicker) {
            // The hour and minute wheels have no listener, so only the year, month and day wheels
            // reach this method.
            month = position;
            updateDays();
        } else if (view == dayPicker) {
            day = position + 1;
        }
        updateTitle();
    }

    Calendar getSelectedCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Clearing leaves the milliseconds at zero, since the set calls below fill only the other
        // fields.
        calendar.clear();
        if (formatMode == FORMAT_DATE) {
            // Date mode ignores the hour and minute wheels and uses midnight.
            calendar.set(year, month, day, 0, 0, 0);
        } else {
            calendar.set(year, month, day, hourPicker.getSelectedIndex(), minutePicker.getSelectedIndex(), 0);
        }
        return calendar;
    }

    String getSelectedText() {
        // A new formatter with the default locale is built on each call.
        return new SimpleDateFormat(format, Locale.getDefault()).format(getSelectedCalendar().getTime());
    }

    private void updateTitle() {
        titleView.setText(PickerTextUtils.formatDate(year, month, day) + " "
                + PickerTextUtils.getWeekDay(year, month, day));
    }
}
