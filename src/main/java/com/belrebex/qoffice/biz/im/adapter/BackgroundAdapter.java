/*
 * Serves a fixed list of eight drawable ids, one row per position, and marks at most one row as
 * selected. setSelectedIndex stores the index and calls notifyDataSetChanged, so the rows redraw
 * and the check mark moves.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belrebex.uban.R;

/**
 * The built-in chat backgrounds hhbj_0..hhbj_7; the chosen one shows a check mark. A position is
 * the index stored as "local_<index>".
 */
public class BackgroundAdapter extends BaseAdapter {

    private static final int[] BACKGROUNDS = {R.drawable.hhbj_0, R.drawable.hhbj_1, R.drawable.hhbj_2,
            R.drawable.hhbj_3, R.drawable.hhbj_4, R.drawable.hhbj_5, R.drawable.hhbj_6, R.drawable.hhbj_7};

    private final Context context;
    /**
     * -1 matches no position, so nothing is marked until setSelectedIndex is called. An index
     * outside 0..7 also marks nothing.
     */
    private int selectedIndex = -1;

    public BackgroundAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return BACKGROUNDS.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id boxed as an Integer, not a view.
        return BACKGROUNDS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_background, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.image)).setImageResource(BACKGROUNDS[position]);
        // Set on every bind, not only after inflating, because a recycled view keeps the
        // visibility of the row it showed before.
        convertView.findViewById(R.id.selected).setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
