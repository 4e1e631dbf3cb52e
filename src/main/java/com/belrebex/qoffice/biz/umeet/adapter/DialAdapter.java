/*
 * Supplies the keys of a phone keypad grid from one fixed array; getDialAt, getItem and getView
 * all index that array, so the position a tap reports maps straight to the key's character.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.uban.R;

/**
 * The twelve keys of a phone keypad, three to a row.
 */
public class DialAdapter extends BaseAdapter {
    /**
     * The order gives the usual layout: positions 9 to 11 form the bottom row of star, zero and
     * hash. Any position outside 0 to 11 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};

    private final LayoutInflater inflater;

    public DialAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The character the key at this position types.
     */
    public String getDialAt(int position) {
        return KEYS[position];
    }

    @Override
    public int getCount() {
        return KEYS.length;
    }

    @Override
    public Object getItem(int position) {
        return KEYS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused and only its text is reset, so nothing else in the cell may
        // depend on its position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dial_key, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.dial_tv)).setText(KEYS[position]);
        return convertView;
    }
}
