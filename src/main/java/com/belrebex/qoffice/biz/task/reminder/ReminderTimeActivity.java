/*
 * Lets the user choose a kind of reminder and its time, then returns them to the caller. The
 * frequency and remindTime fields hold the choice. Choosing a kind clears the time and opens a
 * picker. Weekly days come from another screen through onActivityResult, and other times come from
 * a wheel dialog. Each change calls refresh to redraw the ticks and the label, and submit checks
 * the choice before finishing.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.task.util.NameFormatter;
import com.belrebex.uban.R;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * Picks a task's reminder: none (-1), once (0), every day (1) or every week on chosen days (2),
 * with its time in the form NameFormatter describes. Started with the current "type" (frequency),
 * "remindTime" and the task's "Deadline" text; answers RESULT_OK with "type" and "remindTime".
 * A reminder once must lie ahead, and not after the deadline.
 */
public class ReminderTimeActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * onActivityResult reads the weekly choice only from results carrying this request code.
     */
    private static final int REQUEST_WEEK = 2001;

    private int frequency;
    private String remindTime;
    private String deadline;

    /**
     * Ticks indexed by frequency + 1: none 0, once 1, daily 2, weekly 3. Their order in onCreate
     * must follow this.
     */
    private View[] checks;
    private TextView timeText;

    public static Intent getCallingIntent(Activity activity) {
        return new Intent(activity, ReminderTimeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_reminder_time);
        // A missing extra means no reminder.
        frequency = getIntent().getIntExtra("type", -1);
        remindTime = getIntent().getStringExtra("remindTime");
        deadline = getIntent().getStringExtra("Deadline");

        checks = new View[]{findViewById(R.id.remind_none_check), findViewById(R.id.remind_once_check),
                findViewById(R.id.remind_daily_check), findViewById(R.id.remind_weekly_check)};
        timeText = (TextView) findViewById(R.id.remind_time_text);
        int[] rows = {R.id.remind_none, R.id.remind_once, R.id.remind_daily, R.id.remind_weekly,
                R.id.remind_time_row, R.id.back, R.id.btnRight};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }
        // Called only after checks and timeText are found, since refresh uses both.
        refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.btnRight) {
            submit();
        } else if (id == R.id.remind_none) {
            select(-1);
        } else if (id == R.id.remind_once) {
            select(0);
        } else if (id == R.id.remind_daily) {
            select(1);
        } else if (id == R.id.remind_weekly) {
            select(2);
        } else if (id == R.id.remind_time_row) {
            pickTime();
        }
    }

    /**
     * A new kind of reminder drops the time of the old one and asks for its own.
     */
    private void select(int newFrequency) {
        // Picking the kind already shown keeps its time and just reopens the picker.
        if (newFrequency != frequency) {
            frequency = newFrequency;
            remindTime = null;
            refresh();
        }
        if (frequency != -1) {
            pickTime();
        }
    }

    private void pickTime() {
        if (frequency == -1) {
            return;
        }
        if (frequency == 2) {
            TreeMap<Integer, String> days = new TreeMap<>();
            String clock = null;
            // A weekly time like "1,3 09:00" splits into days "1,3" and clock "09:00". Day 1 takes
            // names[0] and day 3 takes names[2], so day numbers are 1-based. A time without a
            // space opens the week screen with no days and no clock.
            if (!TextUtils.isEmpty(remindTime) && remindTime.contains(" ")) {
                String[] names = getResources().getStringArray(R.array.full_week);
                String[] parts = remindTime.split(" ");
                for (String d : parts[0].split(",")) {
                    int day = Integer.parseInt(d.trim());
                    days.put(day, names[day - 1]);
                }
                clock = parts[1];
            }
            TaskNavigator.getInstance().startReminderTimeForWeek(this, days, clock);
            return;
        }
        // A one-time reminder needs a date as well as a clock, while a daily one needs only the
        // clock. The dialog starts at the current time, not at the time already chosen.
        String pattern = frequency == 0 ? "yyyy-MM-dd HH:mm" : "HH:mm";
        new DateTimeWheelDialog(this, pattern, time -> {
            remindTime = time;
            refresh();
        }, Calendar.getInstance()).show();
    }

    private void refresh() {
        for (int i = 0; i < checks.length; i++) {
            // For a daily reminder (frequency 1) only checks[2] is visible; INVISIBLE keeps the
            // other ticks' space in the layout.
            checks[i].setVisibility(i == frequency + 1 ? View.VISIBLE : View.INVISIBLE);
        }
        // No reminder shows the "none" text. A chosen kind that has no time yet shows an empty
        // label.
        if (frequency == -1 || TextUtils.isEmpty(remindTime)) {
            timeText.setText(frequency == -1 ? getString(R.string.none_time) : "");
        } else {
            NameFormatter.RemindLabel label = NameFormatter.getRemindLabel(frequency, remindTime);
            timeText.setText(label.frequencyText + " " + label.timeText);
        }
    }

    void submit() {
        // Any kind other than none must have a time before it can be returned.
        if (frequency != -1 && TextUtils.isEmpty(remindTime)) {
            ToastUtils.show(this, R.string.task_remind_choose_time);
            return;
        }
        if (frequency == 0) {
            long time = TimeUtils.parseTime(remindTime);
            // A one-time reminder that has already passed is refused.
            if (time < System.currentTimeMillis()) {
                ToastUtils.show(this, R.string.error_task_remind_time);
                return;
            }
            long end = TimeUtils.parseTime(deadline);
            // Only a positive parsed deadline limits the reminder; the reminder may fall exactly
            // on the deadline.
            if (end > 0 && time > end) {
                ToastUtils.show(this, R.string.error_create_task_timer_after_remind);
                return;
            }
        }
        Intent data = new Intent();
        data.putExtra("type", frequency);
        // No reminder is returned as an empty string rather than null.
        data.putExtra("remindTime", frequency == -1 ? "" : remindTime);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WEEK && resultCode == RESULT_OK && data != null) {
            @SuppressWarnings("unchecked")
            TreeMap<Integer, String> days = new TreeMap<>((Map<Integer, String>) data.getSerializableExtra("whichDay"));
            String clock = data.getStringExtra("time");
            remindTime = TextUtils.join(",", days.keySet()) + " " + clock;
            refresh();
        }
    }
}
