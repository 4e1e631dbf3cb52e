/*
 * Hosts a CustomTimePicker in a dialog and relays its selection to an OnTimeSelectListener. The
 * picker is built only in onCreate, which runs on the first show(). Until then, setTime,
 * setDisplayText and setPickerType are silently dropped. On a selection the dialog dismisses
 * itself, stores the picked millis in its calendar and then calls the listener; the cancel button
 * only dismisses.
 */
package com.belrebex.core.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belrebex.base.R;

import java.util.Calendar;

public class TimePickerDialog extends Dialog implements CustomTimePicker.OnTimeSelectListener {
    private CustomTimePicker timePicker;
    private Calendar calendar;
    private OnTimeSelectListener listener;

    public TimePickerDialog(Context context, OnTimeSelectListener listener) {
        super(context, R.style.share_dialog);
        this.listener = listener;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Starts from the current time unless a calendar already exists, for example one updated
        // by an earlier selection.
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        setupPicker();
    }

    private void setupPicker() {
        timePicker =
            new CustomTimePicker(getContext(), calendar);
        timePicker.setLayoutParams(
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(timePicker);
        timePicker.setOnTimeSelectListener(this);
        // The cancel button is looked up by id inside the picker's own layout, so that layout must
        // contain btnCancel.
        timePicker.findViewById(R.id.btnCancel)
            .setOnClickListener(TimeDialogCancelListener.create(this));
    }

    void onCancelClick(View v) {
        TimePickerDialog.this.dismiss();
    }

    public void setTime(long time, int type) {
        if (timePicker != null) {
            timePicker.setTime(time, type);
        }
    }

    public void setDisplayText(String text) {
        if (timePicker != null) {
            timePicker.setDisplayText(text);
        }
    }

    @Override
    public void onTimeSelected(long millis, String formattedDate, int type) {
        dismiss();
        calendar.setTimeInMillis(millis);
        if (listener != null) {
            listener.onTimeSelected(millis, formattedDate, type);
        }
    }


    @Override
    public void show() {
        super.show();
        // Sets the picker back to VISIBLE each time the dialog is shown, in case it was hidden
        // earlier.
        if (timePicker != null) {
            timePicker.setVisibility(View.VISIBLE);
        }
    }

    public void setPickerType(int type) {
        if (timePicker != null) {
            timePicker.setPickerType(type);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelected(long millis, String formattedDate, int type);
    }
}
