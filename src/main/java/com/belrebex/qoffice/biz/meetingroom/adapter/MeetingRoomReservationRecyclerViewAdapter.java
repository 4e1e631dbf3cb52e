/*
 * Feeds a RecyclerView list of meeting room bookings, one row per BookRoomVo. The list is held by
 * reference: setReservations replaces it and removeReservation removes one item, and each of them
 * triggers a full refresh. getItemCount also shows or hides the empty view. Each bound row shows
 * the begin date, the time span, a coloured month label and an optional status label. A click on
 * the row is forwarded to the listener, which must also be a Context.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.util.ShapeDrawableFactory;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MeetingRoomReservationRecyclerViewAdapter extends RecyclerView.Adapter<MeetingRoomReservationRecyclerViewAdapter.ViewHolder> {

    private List<BookRoomVo> reservations;
    private Context context;
    private RoomReservationClickListener listener;

    public void setReservations(List<BookRoomVo> reservations) {
        this.reservations = reservations;
        notifyDataSetChanged();
    }

    public void removeReservation(BookRoomVo room) {
        if (!CollectionUtils.isEmpty(reservations)) {
            reservations.remove(room);
            notifyDataSetChanged();
        }

    }

    public long getLastBid() {
        // Returns 0 when the list is null or empty. Otherwise it returns the bid of the last item
        // in list order.
        return CollectionUtils.isEmpty(reservations) ? 0 : reservations.get(reservations.size() - 1).getBid();
    }

    public List<BookRoomVo> getReservations() {
        // A null or empty list yields a fresh empty list, so adding to it does not reach the
        // adapter. Otherwise the live list itself is returned.
        return CollectionUtils.isEmpty(reservations) ? new ArrayList<>() : reservations;
    }

    public interface RoomReservationClickListener {
        void onClickRoomReservation(BookRoomVo room);
    }

    private View emptyView;

    public MeetingRoomReservationRecyclerViewAdapter(List<BookRoomVo> reservations, RoomReservationClickListener listener, View emptyView) {
        this.listener = listener;
        // The listener is cast to Context, so passing a listener that is not a Context throws
        // ClassCastException. The context is later used for strings and drawables.
        this.context = (Context) listener;
        this.emptyView = emptyView;
        this.reservations = reservations;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_meeting_room_reservation, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position stays within range because getItemCount reports reservations.size().
        final BookRoomVo reservation = reservations.get(position);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(reservation.getBeginTime());
        // Calendar.MONTH counts from zero, and the addition runs before the concatenation. For a
        // March booking this gives 2 + 1 = 3, followed by the month string.
        holder.dateMonthTv.setText(c.get(Calendar.MONTH) + 1 + context.getString(R.string.month));
        // Appending "" turns the int into text, so setText does not treat the day number as a
        // string resource id.
        holder.dateDayTv.setText(c.get(Calendar.DAY_OF_MONTH) + "");
        holder.weekdayTv.setText(DateFormatter.formatDayLabel(reservation.getBeginTime()));

        String begin = com.belrebex.component.util.time.TimeUtils.formatTime(reservation.getBeginTime());
        String end = com.belrebex.component.util.time.TimeUtils.formatTime(reservation.getEndTime());

        if (com.belrebex.component.util.time.TimeUtils.isSameDay(reservation.getBeginTime(), reservation.getEndTime())) {
            holder.dateTv.setText(begin + "-" + end);
            holder.dateTv2.setVisibility(View.GONE);
        } else {
            // Reservation spans several days: show the start time and the day count
            holder.dateTv.setText(begin);
            holder.dateTv2.setVisibility(View.VISIBLE);
            holder.dateTv2.setText(BaseApplication.getInstance().getResources().getString(R.string.days_count, TimeUtils.daysBetween(reservation.getBeginTime(), reservation.getEndTime())));
        }

        holder.roomNameTv.setText(reservation.getRoomName());

        if (reservation.getIsOver() || reservation.getIsCanceled()) {
            holder.dateMonthTv.setBackgroundDrawable(ShapeDrawableFactory.createGradientFromRes(context, 4, 4, 0, 0, R.color.c_cc, -1, -1));
        } else {
            holder.dateMonthTv.setBackgroundDrawable(ShapeDrawableFactory.createGradientFromRes(context, 4, 4, 0, 0, R.color.c_brand, -1, -1));
        }

        // Holders are recycled, so the label is hidden first. Otherwise a label from an earlier
        // row would stay visible. A cancelled booking shows the cancel mark even when it was also
        // pushed.
        holder.statusTv.setVisibility(View.GONE);
        if (reservation.getIsCanceled()) {
            holder.statusTv.setVisibility(View.VISIBLE);
            holder.statusTv.setText(R.string.meeting_room_cancel_mark);
        } else if (reservation.getIsPushed()) {
            holder.statusTv.setVisibility(View.VISIBLE);
            holder.statusTv.setText(R.string.meeting_room_remind_is_push);
        }

        // A new listener on each bind captures this row's reservation, so a recycled holder
        // reports the item it currently shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickRoomReservation(reservation);
                }
            }
        });

    }

    // Also toggles the empty view depending on whether there is any reservation
    @Override
    public int getItemCount() {
        // RecyclerView may call this often. emptyView must be non-null, because it is updated on
        // every call.
        if (CollectionUtils.isEmpty(reservations)) {
            emptyView.setVisibility(View.VISIBLE);
            return 0;
        } else {
            emptyView.setVisibility(View.GONE);
            return reservations.size();
        }
    }

    /**
     * The fields are package-private so the generated binding class can assign them when
     * ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.date_month_tv)
        TextView dateMonthTv;
        @BindView(R.id.date_day_tv)
        TextView dateDayTv;
        @BindView(R.id.weekday_tv)
        TextView weekdayTv;
        @BindView(R.id.room_name_tv)
        TextView roomNameTv;
        @BindView(R.id.date_tv)
        TextView dateTv;
        @BindView(R.id.date_tv2)
        TextView dateTv2;
        @BindView(R.id.status_tv)
        TextView statusTv;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
