/*
 * Shows a mixed list of meeting-room choices in a RecyclerView, where each RoomChoiceVo's type
 * picks its row: types 1 to 3 are section titles, types 4 to 6 are room rows, and an empty or null
 * list shows a single placeholder. The caller sets the highlighted room, and optionally the
 * requested time window, through the two setters, which redraw every row. Room rows mark the
 * selection with a check icon. For a type 4 booking they also compare the stored window with the
 * booking's own times to flag a clash. A click on a room row reports the adapter position and the
 * row's RoomChoiceVo, read from the item view's tag, to the OnRoomClickListener.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.meetingroom.contract.RoomChoicePresenter;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.uban.R;

import java.util.List;

public class ChooseRoomAdapter extends RecyclerView.Adapter {

    private OnRoomClickListener listener;
    /**
     * Held by reference from the constructor, so if the caller changes this list it must call a
     * notify method itself.
     */
    private List<RoomChoiceVo> rooms;
    private Activity activity;
    private RoomChoicePresenter roomSource;
    /**
     * Matched with equals in bindRoomChoice, so RoomChoiceVo equality decides which row shows the
     * checked icon.
     */
    private RoomChoiceVo selectedRoom;
    /**
     * This and endTime are the requested window. Both stay 0 until setSelectedRoomWithTime is
     * called, and with 0 and 0 every booking whose start is after 0 is flagged as a clash in
     * showOrderTime.
     */
    private long startTime;
    private long endTime;

    public ChooseRoomAdapter(Activity activity, List<RoomChoiceVo> rooms, RoomChoicePresenter roomSource, OnRoomClickListener listener) {
        this.rooms = rooms;
        this.activity = activity;
        this.roomSource = roomSource;
        this.listener = listener;
    }

    /**
     * Changes only the highlighted room and keeps whatever time window was set before. The full
     * refresh is needed because the old and new selected rows can be anywhere in the list.
     */
    public void setSelectedRoom(RoomChoiceVo roomChoiceVo) {
        this.selectedRoom = roomChoiceVo;
        notifyDataSetChanged();
    }

    public void setSelectedRoomWithTime(long startTime, long endTime, RoomChoiceVo roomChoiceVo) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.selectedRoom = roomChoiceVo;
        notifyDataSetChanged();
    }

    /**
     * The viewType values come from getItemViewType: 0 for the placeholder, 1 to 3 for titles, 4
     * to 6 for rooms.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            // empty list placeholder
            case 0:
                StandardEmptyView emptyView = new StandardEmptyView(activity);
                // The placeholder is made taller than the parent by 95 dp, converted to pixels,
                // and takes the parent's measured width.
                int emptyHeight = parent.getMeasuredHeight() + DensityUtil.dp2px(activity, 95.0F);
                int emptyWidth = parent.getMeasuredWidth();
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(emptyWidth, emptyHeight));
                emptyView.setImageRes(R.drawable.huiyishi_null);
                emptyView.setTitle(R.string.meeting_room_empty_title_1);
                emptyView.setSubTitle(R.string.meeting_room_empty_description_1);
                emptyView.setMainButtonVisibility(View.GONE);
                emptyView.setHelpButtonLyVisibility(View.GONE);
                holder = new EmptyViewHolder(emptyView);
                break;
            // section titles
            case 1:
            case 2:
            case 3:
                holder = new TitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_room_title, parent, false));
                break;
            // room entries
            case 4:
            case 5:
            case 6:
                holder = new RoomChoiceViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_choose_room, parent, false));
                break;
        }
        return holder;
    }

    /**
     * The placeholder holder needs no binding. rooms.get(position) is only reached for title and
     * room holders, which exist only when the list is non-empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bindTitle(rooms.get(position));
        } else if (holder instanceof RoomChoiceViewHolder) {
            ((RoomChoiceViewHolder) holder).bindRoomChoice(rooms.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still counts as one row, so the placeholder is drawn. For example,
        // null gives 1 and a list of three items gives 3.
        return CollectionUtils.isEmpty(rooms) ? 1 : rooms.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is returned only for the placeholder. Otherwise the row type is taken directly
        // from the model.
        return CollectionUtils.isEmpty(rooms) ? 0 : rooms.get(position).getType();
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One layout serves all three section types. Only the title text differs between them.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        TextView titleTv;

        private TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindTitle(RoomChoiceVo roomChoiceVo) {

            itemView.setTag(roomChoiceVo);

            switch (roomChoiceVo.getType()) {
                case 1:
                    titleTv.setText(R.string.meeting_room_can_order);
                    break;
                case 2:
                    titleTv.setText(R.string.meeting_room_free);
                    break;
                case 3:
                    titleTv.setText(R.string.meeting_room_clash);
                    break;
            }
        }
    }

    class RoomChoiceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.check_fi)
        FontIcon checkFi;
        @BindView(R.id.room_name_tv)
        TextView roomNameTv;
        @BindView(R.id.status_tv)
        TextView statusTv;
        @BindView(R.id.member_arrow_fi)
        FontIcon memberArrowFi;
        @BindView(R.id.seat_tv)
        TextView seatTv;
        @BindView(R.id.seat_layout)
        LinearLayout seatLayout;
        @BindView(R.id.location_tv)
        TextView locationTv;
        @BindView(R.id.location_layout)
        LinearLayout locationLayout;
        @BindView(R.id.device_tv)
        TextView deviceTv;
        @BindView(R.id.device_layout)
        LinearLayout deviceLayout;
        @BindView(R.id.memo_tv)
        TextView memoTv;
        @BindView(R.id.memo_layout)
        LinearLayout memoLayout;
        @BindView(R.id.divider_view)
        View dividerView;
        @BindView(R.id.order_time_tv)
        TextView orderTimeTv;
        @BindView(R.id.order_time_layout)
        LinearLayout orderTimeLayout;

        private RoomChoiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is set once per holder, but the item is read from the tag when the
            // click happens. A reused holder therefore reports the item it is bound to now, not
            // the one it was created for.
            itemView.setOnClickListener(v -> onItemClick(itemView, v));
        }

        /**
         * Here view and v are both the item view. getAdapterPosition is passed as it stands, so it
         * can be RecyclerView.NO_POSITION if the row is being removed.
         */
        void onItemClick(View view, View v) {

            RoomChoiceVo booloutVo = (RoomChoiceVo) v.getTag();

            if (listener != null) {
                listener.onRoomClick(view, getAdapterPosition(), booloutVo);
            }
        }

        private void bindRoomChoice(RoomChoiceVo roomChoiceVo) {

            itemView.setTag(roomChoiceVo);

            // Type 6 rows always show the unchecked icon in a lighter colour, even if they equal
            // selectedRoom, because this branch is tested first.
            if (roomChoiceVo.getType() == 6) {
                checkFi.setText(com.belrebex.base.R.string.icon_font_weixuanzhong);
                checkFi.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_4ccc));
            } else if (roomChoiceVo.equals(selectedRoom)) {
                checkFi.setText(com.belrebex.base.R.string.icon_font_xuanzhong);
                checkFi.setTextColor(activity.getResources().getColor(com.belrebex.mail.R.color.c_brand));
            } else {
                checkFi.setText(com.belrebex.base.R.string.icon_font_weixuanzhong);
                checkFi.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_cc));
            }

            RoomVo roomVo;

            // Type 4 rows take the room and the booking times from MyBookRoomVo. Types 5 and 6
            // take the room from getRoomVo. The status label and the arrow icon are shown or
            // hidden in every branch, so recycled rows don't keep the previous row's state.
            if (roomChoiceVo.getType() == 4) {
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText(R.string.meeting_room_my_order);
                statusTv.setBackgroundResource(R.drawable.choose_room_type_bg);

                MyBookRoomVo myBookRoomVo = roomChoiceVo.getMyBookRoomVo();
                showOrderTime(myBookRoomVo.getBeginTime(), myBookRoomVo.getEndTime());
                roomVo = myBookRoomVo.getRoom();
                memberArrowFi.setVisibility(View.GONE);

            } else if (roomChoiceVo.getType() == 5) {
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText(R.string.meeting_room_free_title);
                statusTv.setBackgroundResource(R.drawable.choose_room_type_room_bg);
                // This is hidden explicitly because the holder may be reused from a type 4 row
                // that had made it visible.
                orderTimeLayout.setVisibility(View.GONE);
                roomVo = roomChoiceVo.getRoomVo();
                memberArrowFi.setVisibility(View.GONE);
            } else {
                statusTv.setVisibility(View.GONE);
                orderTimeLayout.setVisibility(View.GONE);
                roomVo = roomChoiceVo.getRoomVo();
                memberArrowFi.setVisibility(View.VISIBLE);
            }

            showRoomInfo(roomVo);
            updateDivider();
        }

        /**
         * Builds "start-end". If both times fall on the same day, only the end's time is shown,
         * otherwise its full date and time. The clash text is appended unless the requested window
         * lies inside the booking. Example: a booking from 9:00 to 11:00 with a request from 9:30
         * to 10:30 gives grey text with no suffix. A request from 10:30 to 11:30 fails endTime <=
         * 11:00, so the suffix is added in the brand colour.
         */
        private void showOrderTime(long startTime, long endTime) {
            orderTimeLayout.setVisibility(View.VISIBLE);

            StringBuilder builder = new StringBuilder();

            if (TimeUtils.isSameDay(startTime, endTime)) {
                builder.append(TimeUtils.formatDateTime(startTime)).append("-").append(TimeUtils.formatTime(endTime));
            } else {
                builder.append(TimeUtils.formatDateTime(startTime)).append("-").append(TimeUtils.formatDateTime(endTime));
            }

            // The qualified ChooseRoomAdapter.this is required because the parameters shadow the
            // adapter's window fields.
            if (ChooseRoomAdapter.this.startTime >= startTime && ChooseRoomAdapter.this.endTime <= endTime) {
                orderTimeTv.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_99));
            } else {
                builder.append(activity.getString(R.string.meeting_room_time_clash));
                orderTimeTv.setTextColor(activity.getResources().getColor(com.belrebex.mail.R.color.c_brand));
            }

            orderTimeTv.setText(builder.toString());
        }

        /**
         * This runs during binding and uses the holder's current adapter position. The last row
         * has no divider, and neither does a row followed by a section title (type 1, 2 or 3). For
         * example, in the list [title, room, room, title, room], only the second item shows a
         * divider.
         */
        private void updateDivider() {

            int position = getAdapterPosition();

            if (position >= getItemCount() - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                RoomChoiceVo next = rooms.get(position + 1);
                // no divider before a section title
                if (next.getType() == 1 || next.getType() == 2 || next.getType() == 3) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Each optional section is hidden when its value is empty, or, for seats, when the count
         * is not positive. This keeps recycled rows from showing the previous room's details.
         */
        private void showRoomInfo(RoomVo roomVo) {
            roomNameTv.setText(roomVo.getName());
            if (!TextUtils.isEmpty(roomVo.getLocation())) {
                locationLayout.setVisibility(View.VISIBLE);
                locationTv.setText(roomVo.getLocation());
            } else {
                locationLayout.setVisibility(View.GONE);
            }
            if (roomVo.getHoldCounts() > 0) {
                seatLayout.setVisibility(View.VISIBLE);
                seatTv.setText(roomVo.getHoldCounts() + "");
            } else {
                seatLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(roomVo.getEquipments())) {
                deviceLayout.setVisibility(View.VISIBLE);
                deviceTv.setText(roomVo.getEquipments());
            } else {
                deviceLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(roomVo.getRemark())) {
                memoLayout.setVisibility(View.VISIBLE);
                memoTv.setText(roomVo.getRemark());
            } else {
                memoLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Receives the clicked item view, its adapter position and the RoomChoiceVo bound to it.
     */
    public interface OnRoomClickListener {
        void onRoomClick(View view, int position, RoomChoiceVo roomChoiceVo);
    }
}
