/*
 * Shows participant members in a grid, adding an "add people" cell when the list is collapsed and
 * short. getCount and getView share the showAll and members state, so the add cell appears only at
 * position members.size(); tapping a member's delete area removes it and posts its phone number on
 * the default EventBus.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.eventbus.EventDeletePhoneNum;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PhoneMemberAdapter extends BaseAdapter {

    private ArrayList<PhoneMemberVo> members = new ArrayList<PhoneMemberVo>();
    private LayoutInflater inflater;
    private boolean showAll;
    private boolean deletable;

    public PhoneMemberAdapter(Context context, ArrayList<PhoneMemberVo> members, boolean deletable) {
        inflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so removeMember also removes from it.
        this.members = members;
        this.deletable = deletable;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    public int getCount() {
        // Collapsed with fewer than 20 members adds one cell: 5 members give 6 cells, the sixth
        // being the add cell. At 20 or more the count stops at 20 with no add cell; showAll gives
        // exactly members.size().
        if (showAll) {
            return members.size();
        } else {
            int size;
            if (members.size() < 20) {
                size = members.size() + 1;
            } else {
                size = 20;
            }
            return size;
        }
    }

    @Override
    public Object getItem(int position) {
        return position < members.size() ? members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.umeet_txl_gridview, null);
            holder = new MemberViewHolder();
            holder.avatar = (AvatarImageView) convertView.findViewById(R.id.imv_txl_grid);
            holder.name = (TextView) convertView.findViewById(R.id.tv_txl_name);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete_linear);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        if (!showAll && position >= members.size() && members.size() < 20) {
            holder.name.setText(R.string.add_people);
            holder.avatar.setImageResource(R.drawable.yb_xjsx_ic);
            holder.deleteLayout.setVisibility(View.GONE);
        } else {
            PhoneMemberVo member = members.get(position);
            holder.name.setText(member.getDisplayName());
            holder.avatar.setUserInfo(member.getDisplayName(), member.getUserId());
            holder.avatar.setTextSize(10);
            // The listener is replaced on every bind so a recycled cell deletes its current
            // position; the phone is read before removal because removal shifts later members
            // down.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = members.get(position).getPhone();
                    removeMember(position);
                    EventBus.getDefault().post(new EventDeletePhoneNum(phone));
                }
            });
            // The first member never gets a delete control, and none do when the adapter was built
            // with deletable false.
            if (!deletable || position == 0) {
                holder.deleteLayout.setVisibility(View.GONE);
            } else {
                holder.deleteLayout.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class MemberViewHolder {
        AvatarImageView avatar;
        TextView name;
        LinearLayout deleteLayout;
    }

    public void removeMember(int position) {
        // An out-of-range position is caught and logged, and the grid is still refreshed.
        try {
            members.remove(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

}
