/*
 * Binds a list of Conversation objects into item_select_chat rows and reuses recycled rows. The
 * list is kept by reference, so changes the caller makes to it appear after notifyDataSetChanged.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The chats a message can be forwarded to: avatar and name of each.
 */
public class ChatListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Conversation> conversations;

    public ChatListAdapter(Context context, List<Conversation> conversations) {
        this.context = context;
        this.conversations = conversations;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are not asked for positions in it.
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_chat, parent, false);
        }
        Conversation conversation = conversations.get(position);
        // The views are looked up again on each bind because no view holder is cached.
        AvatarImageView avatar = (AvatarImageView) convertView.findViewById(R.id.avatar);
        // Conversations of type 2 get a name-based avatar over the default head drawable. Every
        // other type loads the avatar by name and cid.
        if (conversation.getType() == 2) {
            avatar.setNameBackground(conversation.getName(), com.belrebex.base.R.drawable.xx_ic_head_default);
        } else {
            avatar.setUserInfo(conversation.getName(), conversation.getCid());
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(conversation.getName());
        return convertView;
    }
}
