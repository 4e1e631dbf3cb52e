/*
 * Feeds a grid of team members. setMembers copies a list into the adapter's own list and refreshes
 * the grid. getView inflates a row or reuses one through a ViewHolder, then shows each member's
 * avatar and name, or the "me" string for the signed-in account.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends BaseAdapter {

    /**
     * Always non-null: setMembers clears and refills this list instead of replacing it, so later
     * changes to the caller's list are not seen here.
     */
    private ArrayList<MemberVo> members = new ArrayList<>();
    private Context context;

    public MemberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return getMember(position);
    }

    public MemberVo getMember(int position) {
        // Positions at or past the end return null instead of throwing.
        if (position < members.size()) {
            return members.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_grid_view_member, null);

            holder = new ViewHolder();
            holder.avatarView = convertView.findViewById(R.id.member_avatar_view);
            holder.nameView = convertView.findViewById(R.id.member_name_tv);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MemberVo memberVo = members.get(position);
        // Only the label changes for the current user; the avatar below still gets the real name
        // and uid.
        if (AccountManager.getInstance().getUid().equals(memberVo.getUid())) {
            holder.nameView.setText(R.string.me);
        } else {
            holder.nameView.setText(memberVo.getName());
        }
        holder.avatarView.setUserInfo(memberVo.getName(), memberVo.getUid());

        return convertView;
    }

    public void setMembers(List<MemberVo> members) {
        this.members.clear();
        // An empty list leaves the adapter empty, and notifyDataSetChanged still runs so the grid
        // clears.
        if (!CollectionUtils.isEmpty(members)) {
            this.members.addAll(members);
        }
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        AvatarImageView avatarView;
        TextView nameView;
    }
}
