/*
 * Backs a list of map points of interest with one row per PoiItem. getView fills each row's title
 * and address, optionally highlights the search keyword, and shows the row icon only on the item
 * whose POI id matches selectedItem. setSelectedItem and setKeyword only change fields, so their
 * effect shows when rows are next bound. Every row shares the one click listener passed in.
 */
package com.belrebex.qoffice.biz.navigation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.belrebex.component.util.TextHelper;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.openaccount.util.TextHighlighter;
import com.belrebex.uban.R;

import java.util.List;

public class PoiSelectAdapter extends BaseAdapter{
    private List<PoiItem> items;
    private Context context;
    private String searchKeyword;
    /**
     * Compared by POI id, not by reference, so an equal POI from a fresh search still shows as
     * selected.
     */
    private PoiItem selectedItem = null;
    private View.OnClickListener itemClickListener;
    public PoiSelectAdapter(Context mContext, View.OnClickListener clickListener, List<PoiItem> list) {
        items = list;
        itemClickListener = clickListener;
        context = mContext;
        
        // Defaults the selection to the first item, so an empty list throws
        // IndexOutOfBoundsException here and a null list throws NullPointerException.
        selectedItem = items.get(0);
    }

    public void setSelectedItem(PoiItem item) {
        this.selectedItem = item;
    }

    public void setKeyword(String keyword) {
        this.searchKeyword = keyword;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getPoiItem(i);
    }

    public  PoiItem getPoiItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewholder;
        if(convertView == null) {
            viewholder = new ItemViewHolder();
            // Inflated without a parent, so the layout's root layout params are not applied
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.sendposition_item, null);
            viewholder.iconView = (FontIcon) convertView.findViewById(R.id.location_icon);
            viewholder.titleView = (TextView) convertView.findViewById(R.id.location_title);
            viewholder.addressView = (TextView) convertView.findViewById(R.id.location_address);
            convertView.setTag(viewholder);
        }else {
            viewholder = (ItemViewHolder) convertView.getTag();
        }

        PoiItem item = getPoiItem(position);
        // The POI is stored on the title view's tag, while the click listener is attached to the
        // whole row.
        viewholder.titleView.setTag(item);
        if(item != null) {
            String title = item.getTitle();
            viewholder.titleView.setText(title);
            // Highlighting runs after setText so it works on the new title; a null or empty
            // keyword leaves the plain text.
            if (null != searchKeyword && !searchKeyword.isEmpty()) {
                TextHighlighter.highlight(context, viewholder.titleView, searchKeyword);
            }
            viewholder.addressView.setText(item.getSnippet());
            // Visibility is set on both branches because recycled rows keep whatever state the
            // previous item left.
            if (TextHelper.isBlankOrNull(item.getTitle())) {
                viewholder.titleView.setVisibility(View.GONE);
            } else {
                viewholder.titleView.setVisibility(View.VISIBLE);
            }
            if (TextHelper.isBlankOrNull(item.getSnippet())) {
                viewholder.addressView.setVisibility(View.GONE);
            } else {
                viewholder.addressView.setVisibility(View.VISIBLE);
            }
        }
        // A null item falls to the else branch, but a null selectedItem or a null POI id on the
        // item throws here.
        if (item != null && item.getPoiId().equals(selectedItem.getPoiId())) {
            viewholder.iconView.setVisibility(View.VISIBLE);
        }else{
            viewholder.iconView.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(itemClickListener);
        return convertView;
    }


    class ItemViewHolder{
        TextView titleView;
        TextView addressView;
        FontIcon iconView;
    }
}
