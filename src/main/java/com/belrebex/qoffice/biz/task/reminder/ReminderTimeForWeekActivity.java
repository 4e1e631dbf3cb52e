/*
 * Lets the user tick the weekdays of a weekly reminder and pick its clock time, then hands both
 * back to the caller. The incoming day map seeds both the days map and the checkboxes. Each
 * checkbox edits days directly, and the time dialog rewrites time and its label. The right-hand
 * button checks both and only then sets the result and closes.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import com.belrebex.uban.R;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * Picks the days of a weekly reminder and its time. Started with "whichDay" (day of week, as
 * Calendar numbers them with 1 Sunday, to its name) and "time" ("HH:mm"); answers RESULT_OK with the
 * same two extras. At least one day and a time are required.
 */
public class ReminderTimeForWeekActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Kept sorted by day number, so the returned map lists days from Sunday (1) upward whatever
     * order they were ticked in.
     */
    private final TreeMap<Integer, String> days = new TreeMap<>();
    private String time;
    private TextView timeText;

    public static Intent getCallingIntent(Activity activity) {
        return new Intent(activity, ReminderTimeForWeekActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_reminder_week);
        // Unchecked cast: the extra must be a map of Integer to String. A missing extra leaves the
        // selection empty.
        Map<Integer, String> given = (Map<Integer, String>) getIntent().getSerializableExtra("whichDay");
        if (given != null) {
            days.putAll(given);
        }
        // May be null; the label then shows an empty string and saving asks for a time.
        time = getIntent().getStringExtra("time");

        String[] names = getResources().getStringArray(R.array.full_week);
        LinearLayout dayList = (LinearLayout) findViewById(R.id.week_days);
        for (int i = 0; i < names.length; i++) {
            // Array index 0 becomes day 1, so full_week must list names in Calendar order starting
            // with Sunday; for example, the third name is day 3.
            final int day = i + 1;
            final String name = names[i];
            CheckBox box = new CheckBox(this);
            box.setText(name);
            // A given key with no matching name gets no box, but it stays in days and is returned
            // unchanged.
            box.setChecked(days.containsKey(day));
            // Attached after setChecked, so the initial state does not re-put the given entry.
            box.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    days.put(day, name);
                } else {
                    days.remove(day);
                }
            });
            dayList.addView(box);
        }
        timeText = (TextView) findViewById(R.id.remind_time_text);
        timeText.setText(time == null ? "" : time);
        findViewById(R.id.remind_time_row).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btnRight).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.remind_time_row) {
            // The dialog gets a Calendar of the current moment; the picked "HH:mm" text replaces
            // both time and the label.
            new DateTimeWheelDialog(this, "HH:mm", picked -> {
                time = picked;
                timeText.setText(picked);
            }, Calendar.getInstance()).show();
        } else if (id == R.id.btnRight) {
            // Days are checked before time, so only one toast shows per tap.
            if (days.isEmpty()) {
                ToastUtils.show(this, R.string.task_remind_choose_days);
            } else if (TextUtils.isEmpty(time)) {
                ToastUtils.show(this, R.string.task_remind_choose_time);
            } else {
                Intent data = new Intent();
                // The TreeMap itself goes out as a Serializable extra, under the same keys the
                // screen was started with.
                data.putExtra("whichDay", days);
                data.putExtra("time", time);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
}
