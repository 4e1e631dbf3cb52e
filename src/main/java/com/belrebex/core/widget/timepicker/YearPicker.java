/*
 * Single-column version of the year and month picker. The user scrolls a PickerView of years, and
 * confirm reports January 1 of the chosen year, built by TimeUtils, in milliseconds to an
 * OnPickerTimeListener. The year field is set from a calendar or the current time at construction,
 * updated by onSelect, and replaced by setTime or setYear, which also rebuild the column. Cancel
 * hides the view with GONE.
 */
package com.belrebex.core.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.time.TimeUtils;

import java.util.Calendar;
import java.util.List;

public class YearPicker extends RelativeLayout implements PickerView.PickerSelectListener {
    View background;
    PickerView yearPicker;
    LinearLayout dialogContent;
    TextView confirmButton;
    TextView cancelButton;
    RelativeLayout contentLayout;
    private Context context;
    private int year;

    private OnPickerTimeListener pickerListener;

    private List<String> yearItems;

    public YearPicker(Context c, Calendar calendar) {
        super(c);
        context = c;
        initView(calendar);
    }

    public YearPicker(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        initView(null);
    }

    public YearPicker(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        context = c;
        initView(null);
    }

    private void initView(Calendar calendar) {
        View view = inflate(context, R.layout.year_picker, this);
        background = view.findViewById(R.id.bg_view);
        yearPicker = (PickerView) view.findViewById(R.id.year_pickview);
        dialogContent = (LinearLayout) view.findViewById(R.id.dialog_content);
        confirmButton = (TextView) view.findViewById(R.id.confirm_tv);
        cancelButton = (TextView) view.findViewById(R.id.btnCancel);
        contentLayout = (RelativeLayout) view.findViewById(R.id.layout);

        confirmButton.setOnClickListener(YearPickerClickListener.create(this));
        cancelButton.setOnClickListener(YearPickerDelegateListener.create(this));

        // Null comes from the XML constructors and means the current time.
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        year = calendar.get(Calendar.YEAR);
        yearPicker.setOnSelectListener(this);
        updateColumns();

    }

    final void onConfirmClick(View v) {
        if (pickerListener != null) {
            // Month 0 and day 1 select January 1; the remaining arguments are zero.
            pickerListener.onTimeSelected(TimeUtils.getTimeInMillis(year,0,1,0,0));
        }
    }

    void onCancelClick(View v) {
        YearPicker.this.setVisibility(View.GONE);
    }

    /**
     * Recentres the year list on the current year, 200 entries from Y-100 to Y+99. It then selects
     * by the formatted text, which matches the list entry exactly.
     */
    private void updateColumns() {
        yearItems = PickerTextUtils.getYearList(year);

        yearPicker.setData(yearItems);
        yearPicker.setSelected(PickerTextUtils.formatYear(year));
    }

    public void setPickerListener(OnPickerTimeListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    @Override
    public void onSelect(PickerView view, int position, String text) {
        if (view.getId() == R.id.year_pickview) {
            int y = PickerTextUtils.parseYear(text);
            // A negative result means the label could not be parsed, so the previous year is kept.
            // No title is updated here.
            if (y >= 0) {
                this.year = y;
            }

        }
    }

    public void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        year = calendar.get(Calendar.YEAR);
        updateColumns();
    }

    public void setTime(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        updateColumns();
    }

    public int getYear() {
        return year;
    }

    /**
     * Any year works here because updateColumns rebuilds the list around it.
     */
    public void setYear(int year) {
        this.year = year;
        updateColumns();
    }

}
