/*
 * Lists the admins of a meeting room in a RecyclerView and reports taps back through
 * OnAdminActionListener. setAdmins, addAdmins and removeAdmins change adminList and then call
 * notifyDataSetChanged, and onBindViewHolder reads rows from that same list. A row's layout
 * depends on whether it is the signed-in user, whether it carries role 0 or 5, and whether it is
 * the first or last position. Because holders are recycled, each branch sets visibility both ways.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MeetingRoomAdminAdapter extends RecyclerView.Adapter<MeetingRoomAdminAdapter.ViewHolder> {
    /**
     * May be null, which getItemCount treats as zero rows. The list passed in is stored without
     * copying, so addAdmins and removeAdmins change the caller's list in place.
     */
    private List<AdminInfo> adminList;
    private OnAdminActionListener listener;


    public MeetingRoomAdminAdapter(List<AdminInfo> adminList, OnAdminActionListener listener) {
        this.listener = listener;
        this.adminList = adminList;
    }

    public void setAdmins(List<AdminInfo> admins) {
        this.adminList = admins;
        notifyDataSetChanged();
    }

    public void addAdmins(List<AdminInfo> admins) {
        // Creates the list on first use so that adding works after a null list was given.
        if (adminList == null) {
            adminList = new ArrayList<>();
        }
        adminList.addAll(admins);
        notifyDataSetChanged();
    }

    /**
     * Does nothing if either list is null or empty. Matches are collected first and removed
     * afterwards, because removing from adminList while looping over it would throw
     * ConcurrentModificationException. For example, admins a, b, c with uids b and x leave a and
     * c.
     */
    public void removeAdmins(ArrayList<String> uids) {
        if (CollectionUtils.isEmpty((Collection) adminList) || CollectionUtils.isEmpty((Collection) uids)) {
            return;
        }
        List<AdminInfo> tempList = new ArrayList<>();
        for (AdminInfo info : adminList) {
            for (String uid : uids) {
                if (info.getUid().equals(uid)) {
                    tempList.add(info);
                }
            }
        }
        // removeAll drops every element equal to a collected entry, so an admin that matches twice
        // is still removed only as itself.
        adminList.removeAll(tempList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_room_admin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AdminInfo adminInfo = adminList.get(position);
        // The signed-in user's own row shows the "me" string and gets no click listener. Setting
        // it to null clears any listener left on a recycled holder.
        boolean isMe = AccountManager.getInstance().getUid().equals(adminInfo.getUid());
        if (isMe) {
            holder.nameTv.setText(com.belrebex.base.R.string.me);
            holder.itemLayout.setOnClickListener(null);
        } else {
            holder.nameTv.setText(adminInfo.getUserName());
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(adminInfo);
                    }
                }
            });
        }
        holder.imgAvatar.setUserInfo(adminInfo.getUserName(), adminInfo.getUid());
        holder.imgAvatar.setTextSize(10.0F);

        // Enterprise admins (roles 0 and 5) get a badge and cannot be removed
        if (!CollectionUtils.isEmpty((Collection) adminInfo.getRoles()) && (adminInfo.getRoles().contains(0) || adminInfo.getRoles().contains(5))) {
            holder.deleteBtn.setVisibility(View.GONE);
            holder.imgBadge.setVisibility(View.VISIBLE);
            holder.imgBadge.setImageResource(com.belrebex.base.R.drawable.tag_enterprise_admin);
        } else {
            holder.imgBadge.setVisibility(View.GONE);
            // In the non-badge branch, the user's own row also hides the delete button, so a user
            // cannot remove themselves here.
            if (isMe) {
                holder.deleteBtn.setVisibility(View.GONE);
            } else {
                holder.deleteBtn.setVisibility(View.VISIBLE);
                holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDel(adminInfo);
                        }
                    }
                });
            }
        }

        // Only the first row shows the header with the add action. Other rows hide it, because a
        // recycled holder may have shown it before.
        if (position == 0) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddBtnClick();
                }
            });

        } else {
            holder.headerLayout.setVisibility(View.GONE);
        }

        // Hides the divider under the last row only. For example, with 3 admins, position 2 hides
        // it and positions 0 and 1 show it.
        if (position == getItemCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty one.
        return CollectionUtils.isEmpty((Collection) adminList) ? 0 : adminList.size();
    }

    /**
     * Views are filled by ButterKnife.bind through the ViewBinding class. The ids come from both
     * com.belrebex.base.R and com.belrebex.uban.R and must match those lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.base.R.id.img_avatar)
        AvatarImageView imgAvatar;
        @BindView(com.belrebex.base.R.id.tv_title)
        TextView nameTv;
        @BindView(R.id.delete_btn)
        View deleteBtn;
        @BindView(com.belrebex.base.R.id.line)
        View line;
        @BindView(com.belrebex.base.R.id.img_badge)
        ImageView imgBadge;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;
        @BindView(R.id.header_layout)
        View headerLayout;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks are onAddBtnClick from the first row's header, onDel from a row's delete button,
     * and onItemClick from tapping a row other than the user's own.
     */
    public interface OnAdminActionListener {
        void onAddBtnClick();

        void onDel(AdminInfo adminInfo);

        void onItemClick(AdminInfo adminInfo);
    }
}
