/*
 * Builds avatar cells for a group-avatar widget from a list of GroupUser entries. Each cell reuses
 * a recycled AvatarImageView when one is given, gets the configured text size, and then shows one
 * of three things: a placeholder "x" for a null entry or an entry with no real id, the user's name
 * on the default head when the list has exactly one entry, or the name and id passed to
 * setUserInfo.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.protocol.groupstruct.GroupUser;

public class GroupAvatarAdapter extends com.belrebex.core.widget.avatar.GroupAvatarAdapter<GroupUser> {
    private Context context;

    /**
     * Default is 8. getView applies it to every cell it binds, so a setTextSize call only affects
     * cells bound after it.
     */
    private int textSize = 8;

    public GroupAvatarAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public GroupUser getUser(int position) {
        return data.get(position);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public GroupUser getItem(int position) {
        return getUser(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView must be an AvatarImageView, as produced by the inflate below. Any other
        // recycled view type fails this cast.
        AvatarImageView avatarImageView = (AvatarImageView) convertView;
        if (avatarImageView == null) {
            avatarImageView = (AvatarImageView) View.inflate(context, R.layout.group_avatar_item, null);
        }
        avatarImageView.setTextSize(textSize);
        GroupUser groupUser = data.get(position);
        // A null entry gets the placeholder avatar, so a recycled cell does not keep what it showed before.
        if (groupUser != null) {
            // Users without a real id ("0" or empty) get a placeholder avatar
            if (TextUtils.isEmpty(groupUser.getUserId()) || groupUser.getUserId().equals("0")) {
                String des = "x";
                avatarImageView.setNameBackground(des, R.drawable.xx_ic_head_default_xiao);
            } else {
                // getCount() is the whole list size. A one-member group therefore draws the name
                // over the larger default head instead of calling setUserInfo with the id.
                if (getCount() == 1) {
                    avatarImageView.setNameBackground(groupUser.getUserName(), R.drawable.xx_ic_head_default);
                } else {
                    avatarImageView.setUserInfo(groupUser.getUserName(), groupUser.getUserId());
                }
            }
        } else {
            avatarImageView.setNameBackground("x", R.drawable.xx_ic_head_default_xiao);
        }
        return avatarImageView;
    }

}
