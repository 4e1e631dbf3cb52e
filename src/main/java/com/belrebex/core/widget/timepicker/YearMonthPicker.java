/*
 * Lets the user pick a year and a month from two PickerView columns and reports the first day of
 * that month as milliseconds. The year and zero-based month fields hold the current choice. They
 * are set from a calendar or the current time at construction, changed by scrolling through
 * onSelect, or replaced by the setters, which also rebuild both columns. The confirm button ends
 * in onConfirmClick, which reports to an OnPickerTimeListener. Cancel hides this view with GONE.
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

public class YearMonthPicker extends RelativeLayout implements PickerView.PickerSelectListener {
    View background;
    TextView titleDateText;
    LinearLayout titleLayout;
    PickerView yearPicker;
    PickerView monthPicker;
    LinearLayout dialogContent;
    TextView confirmButton;
    TextView cancelButton;
    RelativeLayout contentLayout;
    private Context context;
    private int year;
    /**
     * Zero-based month, as Calendar.MONTH returns it and PickerTextUtils.formatMonth expects it.
     */
    private int month;
    private OnPickerTimeListener pickerListener;

    private List<String> yearItems;
    private List<String> monthItems;

    public YearMonthPicker(Context c, Calendar calendar) {
        super(c);
        context = c;
        initView(calendar);
    }

    public YearMonthPicker(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        initView(null);
    }

    public YearMonthPicker(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        context = c;
        initView(null);
    }

    private void initView(Calendar calendar) {
        View view = inflate(context, R.layout.year_month_picker, this);
        background = view.findViewById(R.id.bg_view);
        titleDateText = (TextView) view.findViewById(R.id.title_date_tv);
        titleLayout = (LinearLayout) view.findViewById(R.id.title);
        yearPicker = (PickerView) view.findViewById(R.id.year_pickview);
        monthPicker = (PickerView) view.findViewById(R.id.month_pickview);
        dialogContent = (LinearLayout) view.findViewById(R.id.dialog_content);
        confirmButton = (TextView) view.findViewById(R.id.confirm_tv);
        cancelButton = (TextView) view.findViewById(R.id.btnCancel);
        contentLayout = (RelativeLayout) view.findViewById(R.id.layout);

        confirmButton.setOnClickListener(YearMonthPickerClickListener.create(this));
        cancelButton.setOnClickListener(YearMonthPickerDelegateListener.create(this));

        // The AttributeSet constructors pass null, so views inflated from XML start at the current
        // year and month.
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        yearPicker.setOnSelectListener(this);
        monthPicker.setOnSelectListener(this);
        updateColumns();

    }

     final void onConfirmClick(View v) {
        if (pickerListener != null) {
            // Passes the selected year and month with day 1 and zeros for the remaining arguments.
            pickerListener.onTimeSelected(TimeUtils.getTimeInMillis(year,month,1,0,0));
        }
    }

    void onCancelClick(View v) {
        YearMonthPicker.this.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the year list around the current year, Y-100 through Y+99, so the selected year is
     * always inside it. Selection is by text, which works because formatYear and formatMonth
     * produce the same strings as the list entries; month 2 selects the label 03 plus the month
     * suffix.
     */
    private void updateColumns() {
        yearItems = PickerTextUtils.getYearList(year);
        monthItems = PickerTextUtils.getMonthList();

        yearPicker.setData(yearItems);
        yearPicker.setSelected(PickerTextUtils.formatYear(year));

        monthPicker.setData(monthItems);
        monthPicker.setSelected(PickerTextUtils.formatMonth(month));

    }

    public void setPickerListener(OnPickerTimeListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    @Override
    public void onSelect(PickerView view, int position, String text) {
        if (view.getId() == R.id.year_pickview) {
            int y = PickerTextUtils.parseYear(text);
            // parseYear returns -1 for a label it cannot read, so such a label leaves the previous
            // year unchanged.
            if (y >= 0) {
                this.year = y;
            }

        } else if (view.getId() == R.id.month_pickview) {
            int m = PickerTextUtils.parseMonth(text);
            if (m >= 0) {
                this.month = m;
            }
        }

        // The title changes only here, after a scroll. With month 2 it shows the four-digit year
        // and year suffix, then 03 and the month suffix.
        titleDateText.setText(PickerTextUtils.formatYearMonth(year, month));
    }

    public void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        updateColumns();
    }

    public void setTime(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        updateColumns();
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
        updateColumns();
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
        updateColumns();
    }
}
