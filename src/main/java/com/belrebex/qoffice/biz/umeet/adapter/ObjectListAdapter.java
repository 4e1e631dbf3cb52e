/*
 * Base list adapter answering count and item lookups from the protected items list that subclasses
 * set; a null list gives zero rows and null items, and every row id is 0.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ObjectListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
