/*
 * Shows meeting rooms in a RecyclerView and forwards taps to an OnRoomActionListener. roomList
 * feeds both onBindViewHolder and getItemCount. getItemCount also shows or hides emptyView, so the
 * empty state follows whatever the RecyclerView last counted. When showMenu is true, each row
 * shows edit and delete actions and the first row adds a header with an add action. setShowMenu,
 * setRooms and removeRoom each call notifyDataSetChanged so rows are rebound.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MeetingRoomRecyclerViewAdapter extends RecyclerView.Adapter<MeetingRoomRecyclerViewAdapter.ViewHolder> {

    /**
     * Must not be null, because getItemCount sets its visibility on every call.
     */
    private View emptyView;
    private List<RoomVo> roomList;
    private OnRoomActionListener listener;
    private boolean showMenu;
    private Context context;

    /**
     * listener must be a Context or null. Any other type makes the cast below throw
     * ClassCastException.
     */
    public MeetingRoomRecyclerViewAdapter(List<RoomVo> list, OnRoomActionListener listener, boolean showMenu, View emptyView) {
        this.emptyView = emptyView;
        this.listener = listener;
        this.showMenu = showMenu;
        this.roomList = list;
        // The listener is expected to be the hosting Context
        this.context = (Context) listener;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
        notifyDataSetChanged();
    }

    public void setRooms(List<RoomVo> rooms) {
        this.roomList = rooms;
        notifyDataSetChanged();
    }

    /**
     * remove uses the room's equals. If vo is not in the list, nothing changes, but rows are still
     * refreshed.
     */
    public void removeRoom(RoomVo vo) {
        if (!CollectionUtils.isEmpty((Collection) roomList)) {
            roomList.remove(vo);
            notifyDataSetChanged();
        }
    }

    public List<RoomVo> getRooms() {
        // A non-empty list is returned live, while a null or empty one yields a fresh list. Adding
        // to that fresh list does not reach the adapter.
        return CollectionUtils.isEmpty((Collection) roomList) ? new ArrayList<RoomVo>() : roomList;
    }


    public long getLastRoomId() {
        // Gives the id of the last room in list order, or 0 when there are none. For example,
        // rooms with ids 10, 11 and 15 give 15.
        return CollectionUtils.isEmpty((Collection) roomList) ? 0L : roomList.get(roomList.size() - 1).getRoomId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_room, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RoomVo room = roomList.get(position);
        holder.roomNameTv.setText(room.getName());

        bindRow(holder.locationTv, holder.locationIcon, room.getLocation());
        // A count of 0 becomes an empty string, so bindRow hides the seat row. For example, 12
        // shows as "12".
        bindRow(holder.seatSizeTv, holder.seatSizeIcon, room.getHoldCounts() == 0 ? "" : String.valueOf(room.getHoldCounts()));
        bindRow(holder.deviceTv, holder.deviceIcon, room.getEquipments());
        bindRow(holder.remarkTv, holder.remarkIcon, room.getRemark());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickMeetingRoom(room);
                }
            }
        });

        // Listeners are attached again on every bind, so a recycled holder always calls back with
        // its current room.
        if (showMenu) {
            if (position == 0) {
                holder.headerLayout.setVisibility(View.VISIBLE);
            } else {
                holder.headerLayout.setVisibility(View.GONE);
            }
            holder.menuLayout.setVisibility(View.VISIBLE);
            holder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickAdd();
                    }
                }
            });
            holder.editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickEdit(room);
                    }
                }
            });
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDel(room);
                    }
                }
            });
        } else {
            // Without the menu, both the header and the per-row actions are hidden, even on
            // position 0.
            holder.headerLayout.setVisibility(View.GONE);
            holder.menuLayout.setVisibility(View.GONE);
        }

    }

    // Shows the text with its icon, or hides both when the text is empty
    private void bindRow(TextView view, View iconView, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        // Each call also shows emptyView for a null or empty list and hides it otherwise. For
        // example, after removeRoom takes out the last room, the next count returns 0 and reveals
        // it.
        int size = 0;
        if (CollectionUtils.isEmpty((Collection) roomList)) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            size = roomList.size();
        }
        return size;
    }

    /**
     * Views are filled by ButterKnife.bind. add_layout and menu_layout come from
     * com.belrebex.base.R and the rest from com.belrebex.uban.R, matching the binding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.base.R.id.add_layout)
        LinearLayout addLayout;
        @BindView(R.id.header_layout)
        LinearLayout headerLayout;
        @BindView(R.id.room_name_tv)
        TextView roomNameTv;
        @BindView(R.id.location_tv)
        TextView locationTv;
        @BindView(R.id.seat_size_tv)
        TextView seatSizeTv;
        @BindView(R.id.device_tv)
        TextView deviceTv;
        @BindView(R.id.remark_tv)
        TextView remarkTv;
        @BindView(R.id.view_item)
        RelativeLayout viewItem;
        @BindView(R.id.edit_btn)
        TextView editBtn;
        @BindView(R.id.delete_btn)
        TextView deleteBtn;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;
        @BindView(R.id.location_icon)
        View locationIcon;
        @BindView(R.id.seat_size_icon)
        View seatSizeIcon;
        @BindView(R.id.device_icon)
        View deviceIcon;
        @BindView(R.id.remark_icon)
        View remarkIcon;
        @BindView(com.belrebex.base.R.id.menu_layout)
        View menuLayout;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onClickAdd comes from the first row's header, onClickEdit and onClickDel from the menu
     * buttons, and onClickMeetingRoom from tapping a row. The last one is wired whether or not the
     * menu is shown.
     */
    public interface OnRoomActionListener {
        void onClickAdd();

        void onClickEdit(RoomVo vo);

        void onClickDel(RoomVo vo);

        void onClickMeetingRoom(RoomVo vo);
    }
}
