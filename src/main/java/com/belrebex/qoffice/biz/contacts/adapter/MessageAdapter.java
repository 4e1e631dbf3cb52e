/*
 * Renders message search results. Each row shows a name, the message text with the search key
 * highlighted by CoreHelper.setBrandColorText, and a send time formatted by DateFormatter. A row
 * whose message has members shows a group avatar mosaic, built by a new GroupAvatarAdapter on
 * every bind. Any other row shows a single avatar built from the name and cid.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarListView;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.contacts.search.SimpleMessage;
import com.belrebex.qoffice.biz.main.adapter.GroupAvatarAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseListAdapter<SimpleMessage> {
    /**
     * The search term passed to setBrandColorText for highlighting; it is fixed at construction
     * and has no setter.
     */
    private String key;

    public MessageAdapter(Context context, List<SimpleMessage> list, String key) {
        super(context, list);
        this.key = key;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.group_search_item, null);
        }
        TextView tvTitle = ViewHolderUtils.findView(convertView, R.id.tv_title);
        TextView tvSubTitle = ViewHolderUtils.findView(convertView, R.id.tv_sub_title);
        TextView tvSendTime = ViewHolderUtils.findView(convertView, R.id.send_time);
        tvSendTime.setVisibility(View.VISIBLE);
        GroupAvatarListView img = ViewHolderUtils.findView(convertView, R.id.img_group_avatar);
        AvatarImageView imageView = ViewHolderUtils.findView(convertView, R.id.img_single_avatar);
        SimpleMessage message = mList.get(position);

        CoreHelper.setBrandColorText(tvSubTitle, message.message, key);

        tvTitle.setText(message.name);
        tvSendTime.setText(DateFormatter.formatChatTime(message.sendTime));


        // Null or empty members selects the single-avatar branch. Each branch sets the visibility
        // of both avatar views because convertView may be reused from a row of the other kind.
        if (message.members != null && message.members.size() > 0) {
            img.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);


            // The members are copied from SimpleMessage.GroupUser into protocol GroupUser objects
            // that GroupAvatarAdapter accepts.
            GroupAvatarAdapter adapter = new GroupAvatarAdapter(mContext);
            img.setAdapter(adapter);
            List<GroupUser> members = new ArrayList<>();
            for (SimpleMessage.GroupUser groupUser : message.members) {
                GroupUser user = new GroupUser();
                user.setUserId(groupUser.getUserId());
                user.setUserName(groupUser.getUsername());
                members.add(user);
            }
            // With exactly two members, an extra entry with user id "0" and no name is appended,
            // so A, B becomes A, B, extra. Lists of one, or of three or more members, pass through
            // unchanged.
            if (members.size() == 2) {
                GroupUser user = new GroupUser();
                user.setUserId("0");
                members.add(user);
            }
            adapter.setData(members);
            adapter.setListView(img);
            adapter.refreshLayout();
        } else {
            img.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setUserInfo(message.name, message.cid);
        }
        return convertView;
    }
}
