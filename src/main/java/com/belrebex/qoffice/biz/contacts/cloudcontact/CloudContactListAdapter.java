/*
 * Binds cloud contacts to list rows: the name with the search key highlighted, the first phone
 * number, a name-based avatar, a letter header on the first row of each section, and a checkbox
 * while selection is on. The activity sets the selection flag, index visibility, search key and
 * the shared selection list, then calls notifyDataSetChanged so getView redraws every row from
 * that state.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsAdapter;
import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.uban.R;

import java.util.List;

public class CloudContactListAdapter extends BaseContactsAdapter<CloudContactVo> {

    /**
     * Selection mode. While true, getView shows each row's checkbox and reads
     * selectCloudContactList.
     */
    private boolean isSelectedType;
    private boolean isShowIndex = true;//是否显示字母

    /**
     * Held by reference, so changes the activity makes to its list appear here after
     * notifyDataSetChanged. It must be set before selection mode, because getView calls contains
     * on it.
     */
    List<CloudContactVo> selectCloudContactList;

    public void setSelectCloudContactList(List<CloudContactVo> selectCloudContactList) {
        this.selectCloudContactList = selectCloudContactList;
    }

    public List<CloudContactVo> getSelectCloudContactList() {
        return selectCloudContactList;
    }

    /**
     * An empty key means no highlight.
     */
    private String searchKey = "";

    public CloudContactListAdapter(Context context) {
        super(context);
    }

    public CloudContactListAdapter(Context context, List<CloudContactVo> data) {
        super(context, data);
    }


    @Override
    protected void configItemView(BaseContacts baseContacts, View view, int position) {

    }

    public void setSelectedType(boolean isSelectedType) {
        this.isSelectedType = isSelectedType;
    }

    public boolean getSelectedType() {
        return isSelectedType;
    }

    /**
     * Reuses recycled rows through the ViewHolder stored in the view tag. Every field is set on
     * each bind so a reused row never shows an earlier contact's section, number or checkbox
     * state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CloudContactVo contactVo = getItem(position);

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_list_item, null);
            convertView.setBackgroundResource(com.belrebex.base.R.drawable.white_item_click);
            holder.nameTV = (TextView) convertView.findViewById(com.belrebex.base.R.id.tv_title);
            holder.titleTV = (TextView) convertView.findViewById(com.belrebex.base.R.id.tv_sub_title);
            holder.avatarImg = (AvatarImageView) convertView.findViewById(com.belrebex.base.R.id.img_avatar);
            holder.avatarImg.setTextSize(10);
            holder.sectionLayout = convertView.findViewById(com.belrebex.base.R.id.section_layout);
            holder.sectionTV = (TextView) convertView.findViewById(com.belrebex.base.R.id.contacts_list_item_section_tv);
            holder.checkBox = (CheckBox) convertView.findViewById(com.belrebex.base.R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A letter header appears only on a contact marked as the first of its section, and only
        // while index letters are on.
        if (isShowIndex) {
            if (contactVo.getIsFirstItem()) {
                holder.sectionLayout.setVisibility(View.VISIBLE);
                holder.sectionTV.setText(contactVo.getSectionIndex());
            } else {
                holder.sectionLayout.setVisibility(View.GONE);
            }
        } else {
            holder.sectionLayout.setVisibility(View.GONE);
        }
        CoreHelper.setBrandColorText(holder.nameTV, contactVo.name, searchKey);

        // A contact with no number, or a null number list, gets a blank subtitle rather than the
        // recycled row's old text.
        if (contactVo.number != null && contactVo.number.size() > 0) {
            holder.titleTV.setText(contactVo.number.get(0));
        } else {
            holder.titleTV.setText("");
        }
        holder.avatarImg.setUserInfo(contactVo.name, null);

        if (isSelectedType) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The check state comes from membership in the shared selection list, because row
            // views do not keep it.
            holder.checkBox.setChecked(selectCloudContactList.contains(contactVo));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setShowIndex(boolean showIndex) {
        isShowIndex = showIndex;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    static class ViewHolder {
        View sectionLayout;
        TextView sectionTV;
        AvatarImageView avatarImg;
        TextView nameTV;
        TextView titleTV;
        CheckBox checkBox;

    }
}
