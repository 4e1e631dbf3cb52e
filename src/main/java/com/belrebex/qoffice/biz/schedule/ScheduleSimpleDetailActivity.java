/*
 * Opened from a chat message, shows a read-only page of one shared schedule and closes when the
 * back button is pressed. The static starter puts the message's schedule into the intent as a
 * parcelable. onCreate reads it back and fills four text views; without it, the screen closes at
 * once.
 */
package com.belrebex.qoffice.biz.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.im.model.ImScheduleVo;
import com.belrebex.qoffice.biz.im.model.ScheduleMessageVo;
import com.belrebex.uban.R;

/**
 * Shows a schedule that was shared into a chat (message type 17): what kind it is, who sent it,
 * when, its title and its lines of content.
 */
public class ScheduleSimpleDetailActivity extends SwipeBackActivity {

    private static final String EXTRA_SCHEDULE = "schedule";

    public static void startActivity(Context context, ScheduleMessageVo messageVo) {
        Intent intent = new Intent(context, ScheduleSimpleDetailActivity.class);
        // Only the schedule part of the message travels in the intent, under the key that onCreate
        // reads back.
        intent.putExtra(EXTRA_SCHEDULE, messageVo.scheduleVo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_simple_detail);
        findViewById(R.id.back_fi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImScheduleVo schedule = getIntent().getParcelableExtra(EXTRA_SCHEDULE);
        if (schedule == null) {
            // With no schedule in the intent there is nothing to show, so the screen closes before
            // touching any of the text views.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_tv)).setText(schedule.getBizName());
        ((TextView) findViewById(R.id.name_tv)).setText(schedule.getName());
        ((TextView) findViewById(R.id.time_tv)).setText(TimeUtils.formatDateTime(schedule.getTime()));
        TextView contentTv = (TextView) findViewById(R.id.content_tv);
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(schedule.getTitle())) {
            content.append(schedule.getTitle());
        }
        if (schedule.getContent() != null) {
            for (String line : schedule.getContent()) {
                // A newline goes only between parts, never first. For example, the title Meeting
                // with the lines Room 2 and 3pm gives Meeting, Room 2 and 3pm on three lines; with
                // no title, the text starts with Room 2.
                if (content.length() > 0) {
                    content.append('\n');
                }
                content.append(line);
            }
        }
        contentTv.setText(content);
    }
}
