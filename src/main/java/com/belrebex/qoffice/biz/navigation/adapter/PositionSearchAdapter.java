/*
 * Binds a RecyclerView of PoiItem search results, showing each POI's title and snippet in the same
 * row layout as the list picker. Each row's send_item view carries its PoiItem as a tag and fires
 * the shared click listener. The icon is hidden on every row, so no selection is shown.
 */
package com.belrebex.qoffice.biz.navigation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

import java.util.List;

public class PositionSearchAdapter extends RecyclerView.Adapter {
    private List<PoiItem> items;
    private View.OnClickListener itemClickListener;

    public PositionSearchAdapter(List<PoiItem> list, View.OnClickListener clickListener) {
        items = list;
        itemClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the row's own layout params are not resolved against the
        // RecyclerView.
        return new SendPositionHolder(View.inflate(parent.getContext(), R.layout.sendposition_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SendPositionHolder) {
            SendPositionHolder viewHolder = (SendPositionHolder) holder;
            PoiItem item = items.get(position);
            viewHolder.titleView.setText(item.getTitle());
            viewHolder.addressView.setText(item.getSnippet());
            // The listener receives the send_item view and can read the PoiItem from its tag.
            viewHolder.sendItemView.setTag(item);
            viewHolder.sendItemView.setOnClickListener(itemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, though onBindViewHolder would still throw if items were
        // read.
        return null != items ? items.size() : 0;
    }

    class SendPositionHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView addressView;
        FontIcon iconView;
        View sendItemView;

        public SendPositionHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.location_title);
            addressView = (TextView) itemView.findViewById(R.id.location_address);
            iconView = (FontIcon) itemView.findViewById(R.id.location_icon);
            // INVISIBLE rather than GONE keeps the icon's space, so text lines up with the layout
            // used by the list picker.
            iconView.setVisibility(View.INVISIBLE);
            sendItemView = itemView.findViewById(R.id.send_item);
        }
    }

}
