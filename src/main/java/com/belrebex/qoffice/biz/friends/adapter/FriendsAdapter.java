/*
 * Shows the user's friends in a sectioned list. Each row's name, mobile number, avatar and section
 * header are bound directly in getView, so the base class's config hooks stay empty. Callers can
 * swap the whole list, remove one friend by uid, or hide the mobile subtitle with setCheckable.
 * None of these calls triggers a redraw by itself.
 */
package com.belrebex.qoffice.biz.friends.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsAdapter;
import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;
import com.belrebex.qoffice.biz.friends.model.Friend;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class FriendsAdapter extends BaseContactsAdapter<Friend> {

    private Context context;
    /**
     * Controls only whether the subtitle is visible in getView; it is true by default.
     */
    private boolean checkable = true;

    public FriendsAdapter(Context context, List<Friend> contactsData) {
        super(context, contactsData);
        this.context = context;
    }

    public void setContactsData(List<Friend> contactsData) {
        // Replaces the list reference without notifying the list, so the caller must redraw
        // afterwards.
        this.mContactsData = contactsData;
    }

    public List<Friend> removeFriend(String uid){
        // With no data, a new empty list is returned and nothing changes.
        if (mContactsData == null) return new ArrayList<>();
        Friend friend;
        for (int i = 0; i < this.mContactsData.size(); i++) {
            friend = this.mContactsData.get(i);
            // TextUtils.equals also matches when both uids are null. Only the first match is
            // removed, and the same list instance is returned mutated in place, so anyone holding
            // it sees the change.
            if (TextUtils.equals(uid, friend.getUid())){
                this.mContactsData.remove(friend);
                return mContactsData;
            }
        }
        return this.mContactsData;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    protected void configSectionView(BaseContacts item, View container, int position) {
    }

    @Override
    protected void configItemView(BaseContacts item, View container, int position) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Friend contact = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.subTitleView = (TextView) convertView.findViewById(R.id.tv_sub_title);
            holder.avatarView = (AvatarImageView) convertView.findViewById(R.id.img_avatar);
            holder.avatarView.setTextSize(10);
            holder.sectionLayout = convertView.findViewById(R.id.section_layout);
            holder.sectionTitleView = (TextView) convertView.findViewById(R.id.contacts_list_item_section_tv);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first friend of each section shows the header with its index and the others
        // hide it; both branches are needed because rows are recycled.
        if (contact.getIsFirstItem()) {
            holder.sectionLayout.setVisibility(View.VISIBLE);
            holder.sectionTitleView.setText(contact.getSectionIndex());
        } else {
            holder.sectionLayout.setVisibility(View.GONE);
        }
        // Set on every bind so that a recycled row follows the current flag.
        if (checkable){
            holder.subTitleView.setVisibility(View.VISIBLE);
        }else {
            holder.subTitleView.setVisibility(View.GONE);
        }
        holder.titleView.setText(contact.getName());
        holder.subTitleView.setText(contact.getMobile());

        // An empty uid goes to the avatar as null.
        String uid = null;
        if (!TextUtils.isEmpty(contact.getUid())) {
            uid = contact.getUid();
        }
        holder.avatarView.setUserInfo(contact.getName(), uid);
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView subTitleView;
        AvatarImageView avatarView;
        View sectionLayout;
        TextView sectionTitleView;
        CheckBox checkBox;
    }
}
