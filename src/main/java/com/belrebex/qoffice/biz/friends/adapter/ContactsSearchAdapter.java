/*
 * Shows phone-contact search results in a list with two row kinds: a null entry in the list
 * becomes a header row that echoes the search keyword in grouped digits. Every other entry becomes
 * a contact row showing name, avatar and phone number, with the keyword passed along for
 * highlighting. The keyword and the list can each be replaced later, and both setters redraw the
 * list. getItemViewType picks the row kind per position, and getView inflates and fills the
 * matching layout.
 */
package com.belrebex.qoffice.biz.friends.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.uban.R;

import java.util.List;

public class ContactsSearchAdapter extends BaseListAdapter<Contacts> {

    private Context context;
    /**
     * Typed search text, used for highlighting in contact rows and as the header row's text; it
     * must be non-null whenever a header row is drawn, because formatPhone calls length() on it.
     */
    private String keyword;

    public ContactsSearchAdapter(Context context, List<Contacts> list, String keyword) {
        super(context, list);
        this.context = context;
        this.keyword = keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    /**
     * Replaces the inherited list reference without copying; a null list gives zero rows.
     */
    public void setList(List<Contacts> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public int getCount() {
        // Zero for a null or empty list, otherwise the full size, header entries included.
        return mList == null || mList.size() == 0 ? 0 : mList.size();
    }

    public Contacts getContact(int position) {
        // Null when the list is null or empty; otherwise the entry at the position, which is
        // itself null for a header row.
        return mList == null || mList.size() == 0 ? null : mList.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is type 1 (header) and anything else is type 0 (contact); these two values
        // must stay within the count returned by getViewTypeCount.
        return (mList.get(position) == null) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // With two view types the list only hands getView a recycled view of the same type, so a
        // recycled view can be filled without checking which layout it holds.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Null for a header row; only the type 0 branch dereferences it.
        final Contacts contact = mList.get(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = View.inflate(mContext, R.layout.phone_list_item, null);
                    break;
                case 1:
                    convertView = View.inflate(mContext, R.layout.friends_search_header, null);
                    break;
            }
        }
        switch (type) {
            case 0:
                TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
                TextView subTitleView = (TextView) convertView.findViewById(R.id.tv_sub_title);
                View sectionLayout = convertView.findViewById(R.id.section_layout);
                // The shared row layout's section strip is hidden and its divider shown on every
                // contact row, because search results are not grouped.
                sectionLayout.setVisibility(View.GONE);
                View bottomLine = convertView.findViewById(R.id.line);
                bottomLine.setVisibility(View.VISIBLE);

                AvatarImageView imageView = (AvatarImageView) convertView.findViewById(R.id.img_avatar);
                imageView.setTextSize(10);
                imageView.setUserInfo(contact.getName(),null);
                titleView.setText(contact.getName());

                CoreHelper.setBrandColorText(subTitleView, contact.getPhoneNumber(), keyword);

                break;
            case 1:
                TextView title = (TextView) convertView.findViewById(R.id.tv_title);
                TextView mobile = (TextView) convertView.findViewById(R.id.title);

                title.setText(formatPhone(keyword));
                // The header's second line is hidden when the list holds exactly one row, meaning
                // the header is the only entry and no contacts follow it.
                if (getCount() == 1){
                    mobile.setVisibility(View.GONE);
                }else {
                    mobile.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    // Splits a phone number into 3-4-4 groups separated by spaces
    private String formatPhone(String phone){
        // Example: "12345678901" (11 chars) becomes "123 4567 8901", "12345" becomes "123 45", and
        // three or fewer characters come back unchanged.
        int len = phone.length();
        if (len > 7){
            phone = phone.substring(0,3)+" "+phone.substring(3,7)+" "+phone.substring(7,phone.length());
        }else if (len > 3){
            phone = phone.substring(0,3)+" "+phone.substring(3,phone.length());
        }
        return phone;
    }
}
