/*
 * Draws each contacts row, reusing inflated rows through a ViewHolder. A section header appears
 * only on the first contact of a section, and never for search results. The part of the name or
 * number that matched a search is coloured, depending on the contact's search type. In selection
 * mode a checkbox shows whether the row's contact is in the selection list that the caller
 * supplied.
 */
package com.belrebex.qoffice.biz.contacts.addressbook;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsAdapter;
import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsListAdapter extends BaseContactsAdapter<Contacts> {
    private boolean isSelectedType;
    private List<Contacts> selectedList;
    private MoreAction moreAction;
    /**
     * Defaults to showing the phone-number line under the name.
     */
    private boolean isShowNumber = true;
    private Context context;

    /**
     * Left empty because getView does all the row drawing itself.
     */
    @Override
    protected void configSectionView(BaseContacts colleague, View convertView, int position) {

    }

    public void setIsSelectedType(boolean isSelectedType) {
        this.isSelectedType = isSelectedType;
    }

    /**
     * Keeps the caller's list by reference, so later edits to it appear on the next redraw.
     */
    public void setSelectedList(List<Contacts> selectedList) {
        this.selectedList = selectedList;
    }

    public ContactsListAdapter(Context context) {
        super(context);
    }

    /**
     * Maps the contacts to their phone numbers one-for-one, keeping order and any null numbers.
     */
    private List<String> getPhoneList(List<Contacts> selectList) {
        List<String> phoneList = new ArrayList<String>();
        for (int i = 0; i < selectList.size(); i++) {
            phoneList.add(selectList.get(i).getPhoneNumber());
        }

        return phoneList;
    }

    public ContactsListAdapter(Context context, List<Contacts> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected void configItemView(BaseContacts colleague, View convertView, int position) {
    }

    public void setMoreAction(MoreAction callBack) {
        this.moreAction = callBack;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Contacts item = getItem(position);
        ViewHolder holder;

        // A new row is inflated and its views are looked up once and stored in the tag; recycled
        // rows reuse them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_list_item, null);
            holder.nameTV = (TextView) convertView.findViewById(com.belrebex.base.R.id.tv_title);
            holder.titleTV = (TextView) convertView.findViewById(com.belrebex.base.R.id.tv_sub_title);
            holder.avatarImg = (AvatarImageView) convertView.findViewById(com.belrebex.base.R.id.img_avatar);
            holder.avatarImg.setTextSize(10f);
            holder.sectionLayout = convertView.findViewById(com.belrebex.base.R.id.section_layout);
            holder.sectionTV = (TextView) convertView.findViewById(com.belrebex.base.R.id.contacts_list_item_section_tv);
            holder.checkBox = (CheckBox) convertView.findViewById(com.belrebex.base.R.id.check_box);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every branch sets the header visibility, because a recycled row may still show the
        // previous contact's header.
        if (item.getSearchType() != Contacts.SearchType.NULL) {
            holder.sectionLayout.setVisibility(View.GONE);
        } else if (item.getIsFirstItem()) {
            holder.sectionLayout.setVisibility(View.VISIBLE);
            holder.sectionTV.setText(item.getSectionIndex());
        } else {
            holder.sectionLayout.setVisibility(View.GONE);
        }

        if (isShowNumber) {
            holder.titleTV.setVisibility(View.VISIBLE);
        } else {
            holder.titleTV.setVisibility(View.GONE);
        }

        // Name matches colour the name, Number matches colour the number, and any other type shows
        // both as plain text.
        switch (item.getSearchType()) {
            case Name:
                showHighlightText(holder.nameTV, item.getName(),
                        item.getMatchKeywords().toString());
                holder.titleTV.setText(item.getPhoneNumber());
                holder.avatarImg.setUserInfo(item.getName(), null);
                break;
            case Number:
                holder.nameTV.setText(item.getName());
                showHighlightText(holder.titleTV, item.getPhoneNumber(),
                        item.getMatchKeywords().toString());
                holder.avatarImg.setUserInfo(item.getName(), null);
                break;
            default:
                holder.nameTV.setText(item.getName());
                holder.titleTV.setText(item.getPhoneNumber());
                holder.avatarImg.setUserInfo(item.getName(), null);
                break;
        }
        // selectedList must be set before selection mode is enabled, since it is read here without
        // a null check. Outside selection mode the checkbox is hidden.
        if (isSelectedType) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(selectedList.contains(item));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }


        return convertView;
    }


    /**
     * Colours only the first case-sensitive occurrence of keyword. For text "13800" and keyword
     * "80", start is 2 and the span covers 2 to 4. A keyword that is not found leaves the text
     * plain.
     */
    private void showHighlightText(TextView textView, String text,
                                   String keyword) {
        int start = text.indexOf(keyword);
        if (start < 0) {
            textView.setText(text);
            return;
        }

        int len = keyword.length();
        int color = mContext.getResources().getColor(com.belrebex.base.R.color.highlighted_text_material_dark);
        Spannable span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, start + len,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /**
     * Caches the row's child views so getView skips findViewById on recycled rows.
     */
    static class ViewHolder {
        TextView nameTV;
        TextView titleTV;
        AvatarImageView avatarImg;
        View sectionLayout;
        TextView sectionTV;
        CheckBox checkBox;
    }

    /**
     * Callback for a row's status button, receiving that row's contact; it is registered through
     * setMoreAction.
     */
    public interface MoreAction {

        public void onBtnStatusClick(Contacts contactModel);
    }

    /**
     * Hides or shows the number line; the change applies when rows are next drawn.
     */
    public void setIsShowNumber(boolean isShowNumber) {
        this.isShowNumber = isShowNumber;
    }
}
