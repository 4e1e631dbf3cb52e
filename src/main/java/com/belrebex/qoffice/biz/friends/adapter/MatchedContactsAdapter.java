/*
 * Lists phone contacts matched against the friend system in sections, each row showing name,
 * mobile, avatar and a status label. refreshStatus pulls a per-uid status map from the friend data
 * source for every contact in the list. getView looks up each row's uid in that map to choose the
 * label text and decide whether the label is styled as a button. Tapping the label hands the
 * contact, and the status read at bind time, to an optional listener. refreshStatus does not
 * redraw, so callers must notify the list after calling it.
 */
package com.belrebex.qoffice.biz.friends.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsAdapter;
import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchedContactsAdapter extends BaseContactsAdapter<ContactsMatchedVo> {

    /**
     * Uid-to-status map that refreshStatus replaces wholesale; a uid absent from it reads as null
     * in getView.
     */
    private Map<String, FriendStatus> statusMap = new HashMap<>();
    private Context context;
    private FriendDataSource           dataManager;
    private OnBtnStatusClickListener listener;

    public MatchedContactsAdapter(Context context, List<ContactsMatchedVo> contactsData) {
        super(context, contactsData);
        this.context = context;
        dataManager = AppContext.getInstance().getFriendDataSource();
        // Loads statuses before the first draw; the contact list must be non-null here because
        // collectUids walks it.
        refreshStatus();
    }

    public void refreshStatus(){
        // Builds a fresh map for the current list; the old map is dropped, not merged.
        statusMap = dataManager.getMatchedMap(collectUids(mContactsData));
    }

    private List<String> collectUids(List<ContactsMatchedVo> matchedVos){
        // One uid per contact in list order; duplicates and nulls are passed on unchanged.
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < matchedVos.size(); i++) {
            ContactsMatchedVo contactsMatchedVo = matchedVos.get(i);
            uids.add(contactsMatchedVo.getUid());
        }
        return uids;
    }

    public Map<String, FriendStatus> getStatusMap() {
        // Returns the map field itself, so a caller's changes show up on the next draw until
        // refreshStatus replaces it.
        return statusMap;
    }

    public void setListener(OnBtnStatusClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void configSectionView(BaseContacts item, View container, int position) {
    }

    @Override
    protected void configItemView(BaseContacts item, View container, int position) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ContactsMatchedVo contact = getItem(position);
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_list_item, null);
            holder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
            holder.subTitleView = (TextView)convertView.findViewById(R.id.tv_sub_title);
            holder.avatarView = (AvatarImageView)convertView.findViewById(R.id.img_avatar);
            holder.avatarView.setTextSize(10);
            holder.sectionLayout = convertView.findViewById(R.id.section_layout);
            holder.sectionTitleView = (TextView)convertView.findViewById(R.id.contacts_list_item_section_tv);
            holder.statusView = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Read once per bind and captured, so a click reports this value even if the map is
        // refreshed before the tap.
        final FriendStatus status = statusMap.get(contact.getUid());

        holder.statusView.setVisibility(View.VISIBLE);
        // Reset because a recycled row may still carry the button styling of an uninvited contact.
        holder.statusView.setBackgroundDrawable(null);
        holder.statusView.setTextColor(context.getResources().getColor(R.color.s_text_sub_main_color));
        ColorStateList colorStateList = context.getResources()
                .getColorStateList(R.color.appinfo_order_selector);
        // Sent shows plain text. Uninvited shows a button, with a different label when the
        // contact's type is 2. Anything else, including null for an unknown uid, shows the added
        // text.
        if (status == FriendStatus.Sended){
            holder.statusView.setText(context.getString(R.string.has_been_sent));
        }else if (status == FriendStatus.UnInvited){
            if (contact.getType() == 2) {
                holder.statusView.setText(context.getString(R.string.has_been_unsent_unactivated));
            }else {
                holder.statusView.setText(context.getString(R.string.has_been_unsent));
            }
            holder.statusView.setTextColor(colorStateList);
            holder.statusView.setBackgroundResource(R.drawable.appinfo_order);
        }else {
            holder.statusView.setText(context.getString(R.string.has_been_add));
        }
        holder.statusView.setVisibility(View.VISIBLE);

        // Rebound on every call so a recycled row reports its current contact and status.
        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onBtnStatusClick(contact,status);
                }
            }
        });

        // Only a section's first contact shows the header with its index; the else branch clears
        // the header left by a recycled row.
        if (contact.getIsFirstItem()) {
            holder.sectionLayout.setVisibility(View.VISIBLE);
            holder.sectionTitleView.setText(contact.getSectionIndex());
        } else {
            holder.sectionLayout.setVisibility(View.GONE);
        }
        holder.titleView.setText(contact.getName());
        holder.subTitleView.setText(contact.getMobile());

        // An empty uid is passed to the avatar as null.
        String uid = null;
        if (!TextUtils.isEmpty(contact.getUid())) {
            uid = contact.getUid();
        }
        holder.avatarView.setUserInfo(contact.getName(), uid);
        return convertView;
    }

    /**
     * Caches the row's child views in its tag so recycled rows skip the lookups.
     */
    static class ViewHolder{
        TextView titleView;
        TextView subTitleView;
        AvatarImageView avatarView;
        View sectionLayout;
        TextView sectionTitleView;
        TextView statusView;
    }

    /**
     * Receives the tapped contact and the status shown on its label, which may be null.
     */
    public interface OnBtnStatusClickListener{
        void onBtnStatusClick(ContactsMatchedVo contact,FriendStatus status);
    }
}
