/*
 * Fills a list of search results with one row per SNSearchItem, showing the name and the phone
 * number with the current keyword highlighted in the success color. updateData swaps in new
 * results and a new keyword.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.core.util.ViewUtils;
import com.belrebex.router.model.SNSearchItem;
import com.belrebex.uban.R;

import java.util.List;

public class RecordAdapter extends ObjectListAdapter<SNSearchItem> {

    private String keyword = "";

    public RecordAdapter(List<SNSearchItem> objects, Context context, String keyword) {
        this.items = objects;
        this.context = context;
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        // Rows are recycled: a new row is inflated and its RecordHolder stored as its tag only
        // when convertView is null; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_phone_record, null);
            holder = new RecordHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        SNSearchItem member = items.get(position);
        holder.txtName.setText(member.getName());
        ViewUtils.highlightText(holder.txtPhone, member.getPhone(), keyword, com.belrebex.base.R.color.c_success);
        return convertView;
    }

    /**
     * Nothing here redraws the list; rows show the new data on their next getView call.
     */
    public void updateData(List<SNSearchItem> searchItems, String kw) {
        items = searchItems;
        keyword = kw;
    }

    class RecordHolder {

        @BindView(com.belrebex.base.R.id.txt_name)
        TextView txtName;
        @BindView(R.id.txt_phone)
        TextView txtPhone;

        public RecordHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    public String getPhoneAt(int position) {
        SNSearchItem item = getItem(position);
        // Returns an empty string instead of null when getItem yields no item.
        return item == null ? "" : item.getPhone();
    }

}
