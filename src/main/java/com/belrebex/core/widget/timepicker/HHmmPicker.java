/*
 * Holds hour and minute wheels that start at the current time. onConfirmClick hides the view and,
 * if a listener is set, reports today's date at the chosen hour and minute. onCancelClick only
 * hides the view.
 */
package com.belrebex.core.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrebex.base.R;

import java.util.Calendar;

/**
 * Hour and minute picker shown over a screen. Confirm reports today at the chosen time and
 * hides the picker; cancel only hides it.
 */
public class HHmmPicker extends RelativeLayout {

    private final PickerView hourPicker;
    private final PickerView minutePicker;
    private OnPickerTimeListener pickerListener;

    public HHmmPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.hhmm_picker, this);
        hourPicker = (PickerView) view.findViewById(R.id.hour_pickview);
        minutePicker = (PickerView) view.findViewById(R.id.minute_pickview);
        hourPicker.setData(PickerTextUtils.getHourList());
        minutePicker.setData(PickerTextUtils.getMinuteList());
        view.findViewById(R.id.confirm_tv).setOnClickListener(HHmmPickerConfirmListener.create(this));
        view.findViewById(R.id.btnCancel).setOnClickListener(HHmmPickerCancelListener.create(this));
        setTime(System.currentTimeMillis());
    }

    public void setPickerListener(OnPickerTimeListener listener) {
        this.pickerListener = listener;
    }

    /**
     * Only the hour and minute of the given time are used; its date is dropped.
     */
    public void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        hourPicker.setSelected(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setSelected(calendar.get(Calendar.MINUTE));
    }

    void onConfirmClick(View v) {
        // The view is hidden before the listener runs, and also when no listener is set.
        setVisibility(View.GONE);
        if (pickerListener != null) {
            Calendar calendar = Calendar.getInstance();
            // The wheel indices are used as the hour and minute values, and the date stays today.
            // Example: indices 8 and 30 give today at 08:30:00.000.
            calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getSelectedIndex());
            calendar.set(Calendar.MINUTE, minutePicker.getSelectedIndex());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            pickerListener.onTimeSelected(calendar.getTimeInMillis());
        }
    }

    void onCancelClick(View v) {
        setVisibility(View.GONE);
    }
}
