/*
 * Binds contact users to rows that show an avatar and the name. When enabled at construction, each
 * row also shows a checkbox whose state comes from a map of selected users keyed by uid.
 */
package com.belrebex.mail.activity.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import java.util.List;
import java.util.Map;

public class MailSelectMemberAdapter extends BaseListAdapter<UserVo> {

    private boolean showCheckBox;

    /**
     * Supplied from outside through setSelectedUsers and only read here. It must be set before
     * rows are bound when showCheckBox is true, because getView calls containsKey on it.
     */
    private Map<Long, UserVo> selectedUsers;

    public MailSelectMemberAdapter(Context context, List<UserVo> list, boolean showCheckBox) {
        super(context, list);
        this.showCheckBox = showCheckBox;
    }

    public void setSelectedUsers(Map<Long, UserVo> selectedUsers) {
        this.selectedUsers = selectedUsers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.select_member_item, null);
        }
        final UserVo u = mList.get(position);

        final CheckBox cb = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.check_box);
        // The checked state is set on every bind because a recycled row may carry another user's
        // state.
        if (showCheckBox) {
            cb.setVisibility(View.VISIBLE);
            if (selectedUsers.containsKey(u.uid)) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }

        } else {
            cb.setVisibility(View.GONE);
        }
        
        AvatarImageView avatarImageView = ViewHolderUtils.get(convertView, R.id.select_member_item_avatar);
        // Avatar text size is set on every bind, before the user info is applied.
        avatarImageView.setTextSize(10);
        TextView nameView = ViewHolderUtils.get(convertView, R.id.select_member_item_name);
        // The avatar receives the user's name together with the uid converted to a string.
        avatarImageView.setUserInfo(u.name, "" + u.uid);
        nameView.setText(u.name);

        return convertView;
    }

}
