/*
 * Holds a date column, an hour column and a minute column that together give one moment in
 * milliseconds. The year is kept in a field because the date column carries only month and day.
 * setType can hide the date column, and then today's date is used instead. Confirm turns the
 * selection into a time. When checkValid is on and that time lies before now, it is refused with a
 * toast; otherwise the view is hidden before the listener is called. Cancel and a tap on the
 * background only hide the view.
 */
package com.belrebex.core.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;

import java.util.Calendar;

/**
 * Date, hour and minute picker shown over a screen. Confirm reports the chosen time and hides
 * the picker; with checkValid a time in the past is refused. Type 1 shows the date column,
 * other types only hours and minutes (of today).
 */
public class TimePicker extends RelativeLayout {

    private final PickerView datePicker;
    private final PickerView hourPicker;
    private final PickerView minutePicker;
    private final PickerColumn dateColumn;
    private final PickerColumn hourColumn;
    private final PickerColumn minuteColumn;
    private OnPickerTimeListener pickerListener;
    private int year;
    private boolean checkValid;
    private int type = 1;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.time_picker, this);
        datePicker = (PickerView) view.findViewById(R.id.date_pickview);
        hourPicker = (PickerView) view.findViewById(R.id.hour_pickview);
        minutePicker = (PickerView) view.findViewById(R.id.minute_pickview);
        dateColumn = new PickerColumn(datePicker, 1);
        hourColumn = new PickerColumn(hourPicker, 2);
        minuteColumn = new PickerColumn(minutePicker, 3);
        ((TextView) view.findViewById(R.id.confirm_tv)).setOnClickListener(TimePickerConfirmListener.create(this));
        view.findViewById(R.id.btnCancel).setOnClickListener(TimePickerCancelListener.create(this));
        view.findViewById(R.id.bg_view).setOnClickListener(TimePickerCancelListener.create(this));
        // The year defaults to the current one until setYear is called; getSelectedTime combines
        // it with the month and day of the date column.
        year = Calendar.getInstance().get(Calendar.YEAR);
    }

    public void setPickerListener(OnPickerTimeListener listener) {
        this.pickerListener = listener;
    }

    public void setYear(int year) {
        this.year = year;
        // Passes the date column's current selection back together with the new year, so the
        // chosen month and day are kept.
        dateColumn.updateDate(year, datePicker.getSelectedItem());
    }

    /**
     * Zero-based month.
     */
    public void setMonthAndDay(int month, int day) {
        dateColumn.updateDate(year, PickerTextUtils.formatMonthDay(month, day));
    }

    public void setHour(int hour) {
        // The index is the hour itself: getSelectedTime reads hourPicker's selected index straight
        // back as the hour, so index 0 means hour 0, and minutes work the same way.
        hourColumn.setSelectedIndex(hour);
    }

    public void setMinute(int minute) {
        minuteColumn.setSelectedIndex(minute);
    }

    public void setCheckValid(boolean checkValid) {
        this.checkValid = checkValid;
    }

    public void setType(int type) {
        this.type = type;
        // Only type 1 shows the date column; any other value hides it, and getSelectedTime then
        // ignores that column.
        datePicker.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The chosen time in milliseconds.
     */
    long getSelectedTime() {
        int month;
        int day;
        int pickYear = year;
        if (type == 1) {
            int[] md = PickerTextUtils.parseMonthDay(datePicker.getSelectedItem());
            month = md[0];
            day = md[1];
        } else {
            // Without a date column the day is today's, in the current year rather than the year
            // field; Calendar.MONTH is zero-based, like the month of setMonthAndDay.
            Calendar today = Calendar.getInstance();
            pickYear = today.get(Calendar.YEAR);
            month = today.get(Calendar.MONTH);
            day = today.get(Calendar.DAY_OF_MONTH);
        }
        return TimeUtils.getTimeInMillis(pickYear, month, day, hourPicker.getSelectedIndex(),
                minutePicker.getSelectedIndex());
    }

    void onConfirmClick(View v) {
        long time = getSelectedTime();
        // With checkValid, a time earlier than now shows a toast and returns, leaving the picker
        // open so another time can be chosen.
        if (checkValid && time < System.currentTimeMillis()) {
            ToastUtils.show(getContext(), getContext().getString(R.string.begin_time_overdue));
            return;
        }
        // Hiding happens before the callback, so a listener that shows the picker again leaves it
        // visible; with no listener the picker just closes.
        setVisibility(View.GONE);
        if (pickerListener != null) {
            pickerListener.onTimeSelected(time);
        }
    }

    void onCancelClick(View v) {
        // The cancel button and a background tap both end here; nothing is reported to the
        // listener.
        setVisibility(View.GONE);
    }
}
