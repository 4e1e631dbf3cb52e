/*
 * Shows each label as a checkable list row, and checks every row whose label equals the current
 * one, so a null current leaves all rows unchecked.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * The labels of a card item to choose from, the current one checked. getItem is the label.
 */
public class TypeAdapter extends BaseAdapter {

    private final Context context;
    private final String[] labels;
    private final String current;

    public TypeAdapter(Context context, String[] labels, String current) {
        this.context = context;
        this.labels = labels;
        this.current = current;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position in the labels array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is cast as it stands, so this list may only hand back rows
        // inflated from this same checked layout.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_checked, parent, false));
        view.setText(labels[position]);
        // The label must not be null, since equals is called on it; two equal labels both show
        // checked.
        view.setChecked(labels[position].equals(current));
        return view;
    }
}
