/*
 * Lists group members in a grid of avatars with names, sizing the avatars so five fit across the
 * screen. setEditable toggles a delete marker on every member except the signed-in user, whose uid
 * is read once when the adapter is built. Each cell is tagged with its position and shares one
 * click listener, which must look the member up in the same list. For groups of type 2, each
 * member gets a badge built from the member's uid and the group's organisation and department.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter {
    private View.OnClickListener clickListener;
    private List<GroupMemberVo> members;
    private boolean editable;
    private int avatarSize;
    private Context context;
    private String currentUid;
    private GroupVo group;

    public GroupMemberAdapter(Context context, List<GroupMemberVo> members, GroupVo groupVo, View.OnClickListener clickListener) {
        this.context = context;
        this.members = members;
        int width = context.getResources().getDisplayMetrics().widthPixels;

        width = width - context.getResources().getDimensionPixelSize(R.dimen.group_member_margin) * 2
                - context.getResources().getDimensionPixelSize(R.dimen.group_member_padding) * 10;
        // Screen width minus both outer margins and ten paddings, split five ways: 1080 px with 30
        // px margins and 10 px padding gives (1080 - 60 - 100) / 5 = 184 px per avatar.
        this.avatarSize = width / 5;
        // Read once here, so a sign-in change after construction is not picked up by this adapter.
        this.currentUid = AccountManager.getInstance().getUid();
        this.clickListener = clickListener;
        this.group = groupVo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_member_item, parent, false);

        return new GroupMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupMemberVo vo = members.get(position);

        if (holder instanceof GroupMemberViewHolder) {
            GroupMemberViewHolder viewHolder = (GroupMemberViewHolder) holder;
            viewHolder.avatar.setUserInfo(vo.name, vo.uid);

            viewHolder.nameView.setText(vo.name);
            // The delete marker is set one way or the other on every bind, because holders are
            // recycled between members.
            if(editable && !currentUid.equals(vo.uid)){
                viewHolder.deleteView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.deleteView.setVisibility(View.GONE);
            }

            // The position tag is how the shared listener knows which member was tapped.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(clickListener);
            if (group.type == 2) {
                UserVo u = new UserVo();
                // vo.uid must be a decimal number string; Long.valueOf throws
                // NumberFormatException otherwise.
                u.uid = Long.valueOf(vo.uid);
                u.orgId = group.orgId;
                u.departmentId = group.departmentId;
                CoreHelper.setDeptAdminTag(viewHolder.badgeView, u);
            }
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public void setEditable(boolean b){
        this.editable = b;
        // Rebinds every item so each delete marker reflects the new state.
        notifyDataSetChanged();
    }

    public boolean isEditable(){
        return editable;
    }

    class GroupMemberViewHolder extends RecyclerView.ViewHolder{
        AvatarImageView avatar;
        TextView nameView;
        ImageView deleteView;
        ImageView badgeView;

        public GroupMemberViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarImageView) itemView.findViewById(R.id.group_member_avatar);
            nameView = (TextView) itemView.findViewById(R.id.group_member_name);
            deleteView = (ImageView) itemView.findViewById(R.id.group_member_delete);
            badgeView = (ImageView) itemView.findViewById(R.id.img_badge);

            // Avatar size is applied once per holder, when it is created, since it depends only on
            // the screen width.
            ViewGroup.LayoutParams layoutParams = avatar.getLayoutParams();
            layoutParams.width = avatarSize;
            layoutParams.height = avatarSize;
            avatar.setLayoutParams(layoutParams);
        }
    }
}
