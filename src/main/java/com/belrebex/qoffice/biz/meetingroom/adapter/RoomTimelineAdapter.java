/*
 * Supplies meeting room bookings to a time-table grid. For each booking it reports the count,
 * start, end and span, and inflates a view showing the person who booked. Clicking a booking opens
 * that person's detail screen. Setting a new range empties the held booking list and asks for a
 * redraw, so the list must be refilled for the new range. isRangeSelectable passes the range to
 * the presenter's hasConflict. isRangeFree uses a three-day limit.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.meetingroom.contract.BookingPresenter;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.view.TimeTableAdapter;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;

import java.util.List;

public class RoomTimelineAdapter extends TimeTableAdapter {
    private List<BookRoomVo> rooms;
    private Context context;
    private BookingPresenter checker;


    public RoomTimelineAdapter(Context context, BookingPresenter checker, List<BookRoomVo> rooms){
        this.context = context;
        this.checker = checker;
        this.rooms = rooms;
    }

    @Override
    public void setRange(long begin, long end){
        super.setRange(begin, end);
        if(!CollectionUtils.isEmpty(rooms)){
            // This clears the same list object passed to the constructor, so the caller's list is
            // emptied as well.
            rooms.clear();
        }
        notifyViewChanged();
    }

    @Override
    protected int getCount(){
        // A null or empty list counts as zero items, so createView is never asked for an index.
        return CollectionUtils.isEmpty(rooms)? 0 : rooms.size();
    }

    @Override
    protected View createView(int index, ViewGroup parent){
        // A span of 2 gets the full layout with avatar and name. A span of 1 gets the compact
        // layout with the name only.
        int span = getSpan(index);
        View itemView;
        AvatarImageView avatarView;
        final BookRoomVo room = rooms.get(index);

        if(span == 2){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_room_date, parent, false);
            avatarView = itemView.findViewById(R.id.avatar_view);
            TextView nameTv = itemView.findViewById(R.id.name_tv);

            avatarView.setUserInfo(room.getUserName(), room.getUid());
            nameTv.setText(room.getUserName());
        }else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_room_date_2, parent, false);

            TextView nameTv = itemView.findViewById(R.id.name_tv);
            nameTv.setText(room.getUserName());
        }

        itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                openPersonDetail(room, v);
            }
        });

        return itemView;
    }

    private void openPersonDetail(BookRoomVo room, View relateView) {
        PersonDetailActivity.startActivity(context, room.getUserName(), room.getUid(), "", FriendSource.SOURCE_NULL);
    }

    // Bookings of at most 30 minutes, or ending at most 30 minutes into a later day, use the compact layout
    @Override
    protected int getSpan(int index){
        BookRoomVo room = rooms.get(index);
        long begin = room.getBeginTime();
        long end = room.getEndTime();

        // 30 * 60 * 1000 = 1,800,000 ms. A booking from 9:00 to 9:30 is exactly 1,800,000 ms long,
        // so it returns 1.
        if(end - begin <= 30 * 60 * 1000){
            return 1;
        }
        // A booking from 23:00 to 00:20 the next day lasts 80 minutes but ends 20 minutes after
        // the day start, so it also returns 1.
        if(!TimeUtils.isSameDay(begin, end) && end - TimeUtils.getDayStart(end) <= 30 * 60 * 1000){
            return 1;
        }
        return 2;
    }

    @Override
    protected long getItemStart(int index){
        return rooms.get(index).getBeginTime();
    }

    @Override
    protected long getItemEnd(int index){
        return rooms.get(index).getEndTime();
    }

    @Override
    protected boolean isRangeSelectable(long begin, long end){
        return checker.hasConflict(begin, end);
    }

    // Returns true and shows a hint when the range covers more than 3 days
    @Override
    protected boolean isRangeFree(long begin, long end){
        // The hint is shown as a side effect each time a range longer than three days is checked.
        boolean ret = TimeUtils.daysBetween(begin, end) > 3;
        if(ret){
            ToastUtils.show(context, context.getString(R.string.meeting_room_max_order_3_days));
        }
        return ret;
    }
}
