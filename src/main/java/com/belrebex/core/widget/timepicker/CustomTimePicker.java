/*
 * Lets the user pick a month-day, hour and minute within one year and reports the result on
 * confirm. setTime stores the year and turns the three columns to the given time. The year then
 * stays fixed while the user moves the columns. Any column selection rebuilds the title from the
 * year and the selected date text. Confirm sends the computed time, the current title text and the
 * stored picker type to the listener.
 */
package com.belrebex.core.widget.timepicker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.time.TimeUtils;

import java.util.Calendar;

/**
 * Date (of one year), hour and minute columns with a title showing the chosen day. Confirm
 * reports the time, the title text and the picker type given by setPickerType or setTime.
 * The host wires the cancel button (btnCancel).
 */
public class CustomTimePicker extends RelativeLayout implements PickerView.PickerSelectListener {

    public interface OnTimeSelectListener {
        void onTimeSelected(long millis, String displayText, int type);
    }

    private final TextView titleView;
    private final PickerView datePicker;
    private final PickerView hourPicker;
    private final PickerView minutePicker;
    /**
     * Kept so setTime can refill the date column for a year. The hour and minute columns are only
     * built, not kept.
     */
    private final PickerColumn dateColumn;
    private OnTimeSelectListener listener;
    /**
     * The date column holds no year, so the year from the last setTime is combined with the month
     * and day parsed from its text.
     */
    private int year;
    private int pickerType;

    public CustomTimePicker(Context context, Calendar calendar) {
        super(context);
        View view = inflate(context, R.layout.custom_time_picker, this);
        titleView = (TextView) view.findViewById(R.id.title_date_tv);
        datePicker = (PickerView) view.findViewById(R.id.date_pickview);
        hourPicker = (PickerView) view.findViewById(R.id.hour_pickview);
        minutePicker = (PickerView) view.findViewById(R.id.minute_pickview);
        dateColumn = new PickerColumn(datePicker, 1);
        new PickerColumn(hourPicker, 2);
        new PickerColumn(minutePicker, 3);
        datePicker.setOnSelectListener(this);
        hourPicker.setOnSelectListener(this);
        minutePicker.setOnSelectListener(this);
        view.findViewById(R.id.confirm_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimeSelected(getSelectedTime(), titleView.getText().toString(), pickerType);
                }
            }
        });
        // The type is 0 until setPickerType or setTime changes it.
        setTime(calendar.getTimeInMillis(), 0);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void setPickerType(int type) {
        this.pickerType = type;
    }

    public void setTime(long time, int type) {
        this.pickerType = type;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        year = calendar.get(Calendar.YEAR);
        dateColumn.updateDate(year, PickerTextUtils.formatMonthDay(calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)));
        hourPicker.setSelected(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setSelected(calendar.get(Calendar.MINUTE));
        updateTitle();
    }

    /**
     * Shows this text as the title instead of the chosen day.
     */
    public void setDisplayText(String text) {
        // Empty or null text keeps the current title. Any later column selection or setTime
        // overwrites the custom text with the date again.
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
    }

    @Override
    public void onSelect(PickerView view, int position, String text) {
        // The hour and minute pickers also call this, so a custom title is replaced even when the
        // date did not change.
        updateTitle();
    }

    private long getSelectedTime() {
        int[] md = PickerTextUtils.parseMonthDay(datePicker.getSelectedItem());
        // The selected indices of the hour and minute columns are passed as the hour and minute
        // values.
        return TimeUtils.getTimeInMillis(year, md[0], md[1], hourPicker.getSelectedIndex(),
                minutePicker.getSelectedIndex());
    }

    private void updateTitle() {
        int[] md = PickerTextUtils.parseMonthDay(datePicker.getSelectedItem());
        titleView.setText(PickerTextUtils.formatDate(year, md[0], md[1]) + " "
                + PickerTextUtils.getWeekDay(year, md[0], md[1]));
    }
}
