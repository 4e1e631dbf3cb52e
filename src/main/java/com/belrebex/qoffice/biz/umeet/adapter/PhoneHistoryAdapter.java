/*
 * Shows a call-history list where each element is either a call record or a date heading, reusing
 * one row layout for both by toggling which part is visible. getView branches on the element's
 * type, formats call times and status, and labels headings relative to today through formatDate.
 * formatDuration turns a second count into hour, minute and second parts.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.bean.DateHeaderVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PhoneHistoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds a mix of PhoneRecordVo and DateHeaderVo elements, kept by reference rather than
     * copied.
     */
    private List records;
    private LayoutInflater inflater;

    public PhoneHistoryAdapter(Context context, List records) {
        this.records = records;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read straight from records in getView; this returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        // A new row has its child views looked up once and stored as its tag; a recycled row
        // reuses that holder, so each branch below resets the visibility and text it may have
        // inherited.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_umeet_detail_history, null);
            holder = new HistoryViewHolder();
            holder.dateTag = (TextView) convertView.findViewById(R.id.date_tag);
            holder.dateTime = (TextView) convertView.findViewById(R.id.date_time);
            holder.callState = (TextView) convertView.findViewById(R.id.call_state);
            holder.callTime = (TextView) convertView.findViewById(R.id.call_time);
            holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.detail_linear);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        Object o = records.get(position);
        if (o instanceof PhoneRecordVo) {
            PhoneRecordVo detail = (PhoneRecordVo) o;
            holder.dateTag.setVisibility(View.GONE);
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.dateTime.setText(TimeUtils.formatTime(detail.time));
            // A record counts as outgoing only when its createId is non-empty and equals the
            // signed-in user's id; anything else, including an empty createId, is treated as
            // incoming.
            if (!TextUtils.isEmpty(detail.createId)
                    && detail.createId.equals(AccountManager.getInstance().getUid())) {
                holder.callState.setTextColor(
                        context.getResources().getColor(R.color.s_text_sub_main_color));
                holder.callState.setText(context.getResources().getString(R.string.outgoing_call));
                // A duration is shown only when isNormalCall is false; otherwise the text is
                // cleared so a recycled row shows no stale duration.
                if (!detail.isNormalCall()) {
                    holder.callTime.setText(formatDuration(detail.duration, true));
                } else {
                    holder.callTime.setText("");
                }
            } else {
                // An incoming record is marked missed, in the brand colour, when its duration is
                // zero or negative and isNormalCall is false; otherwise it is labelled inbound.
                if (detail.duration <= 0 && !detail.isNormalCall()) {
                    holder.callState.setText(context.getResources().getString(R.string.missed_call));
                    holder.callState.setTextColor(
                            context.getResources().getColor(com.belrebex.mail.R.color.c_brand));
                } else {
                    holder.callState.setTextColor(
                            context.getResources().getColor(R.color.s_text_sub_main_color));
                    holder.callState.setText(context.getResources().getString(R.string.inbound_call));
                }
                if (!detail.isNormalCall()) {
                    holder.callTime.setText(formatDuration(detail.duration, false));
                } else {
                    holder.callTime.setText("");
                }
            }
        } else if (o instanceof DateHeaderVo) {
            DateHeaderVo header = (DateHeaderVo) o;
            holder.detailLayout.setVisibility(View.GONE);
            holder.dateTag.setVisibility(View.VISIBLE);
            holder.dateTag.setText(formatDate(header.date));
        }
        return convertView;
    }

    class HistoryViewHolder {
        TextView dateTag;
        TextView dateTime;
        TextView callState;
        TextView callTime;
        RelativeLayout detailLayout;
    }

    /**
     * Subtracts the date from midnight today. A gap of zero or less means today; up to 24h means
     * yesterday; up to 48h means the day before. For example, 20:00 yesterday gives a 4h gap, so
     * "yesterday".
     */
    private String formatDate(Date date) {
        String dateStr;
        Calendar calendar = Calendar.getInstance();
        // Midnight today is built from the year, month and day parts, with the month made
        // zero-based for Calendar and milliseconds cleared so the gap is measured from exact
        // midnight.
        String[] dateArr = TimeUtils.getTodayParts();
        calendar.set(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]) - 1,
                Integer.parseInt(dateArr[2]), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final long time = calendar.getTimeInMillis() - date.getTime();
        if (time <= 0L) {
            dateStr = context.getString(R.string.today);
        } else if ((time > 0L) && (Math.abs(time) <= 86400000L)) {
            dateStr = context.getString(R.string.yestoday);
        } else if ((time > 0L) &&
                (Math.abs(time) <= 86400000L * 2L)) {
            dateStr = context.getString(R.string.the_day_before_yesterday);
        } else {
            // Anything more than 48 hours before midnight today falls back to a formatted calendar
            // date.
            dateStr = TimeUtils.formatDate(date.getTime());
        }
        return dateStr;
    }

    /**
     * A zero duration returns wording chosen by sendOut (true for outgoing rows, false for
     * incoming); otherwise non-zero hours, minutes and seconds are concatenated, e.g. 3725 gives 1
     * hour, 2 minutes, 5 seconds, while 3600 gives only the hour part.
     */
    private String formatDuration(int duration, boolean sendOut) {
        StringBuffer s = new StringBuffer();
        String time = null;
        if (duration == 0) {
            time =
                    sendOut ? context.getString(R.string.un_send) : context.getString(R.string.un_receiver);
        } else {
            int hours = duration / 3600;
            int minutes = (duration % 3600) / 60;
            int seconds = duration % 60;
            s.append(hours > 0 ? hours + context.getString(R.string.hours) : "");
            s.append((minutes > 0 ? minutes + context.getString(R.string.minute) : ""));
            s.append((seconds > 0 ? seconds + context.getString(R.string.second_for_umeet) : ""));
            // A negative duration leaves every part zero or negative under Java's division and
            // remainder, so nothing is appended and the fail string is returned.
            time = TextUtils.isEmpty(s.toString()) ? context.getString(R.string.fail) : s.toString();
        }
        return time;
    }
}
