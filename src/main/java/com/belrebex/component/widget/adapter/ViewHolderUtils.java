package com.belrebex.component.widget.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child of a list row once and keeps it in the row's tag, so a recycled row is not
 * searched again.
 */
public class ViewHolderUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<View> holder;
        Object tag = row.getTag(TAG_KEY);
        if (tag instanceof SparseArray) {
            holder = (SparseArray<View>) tag;
        } else {
            holder = new SparseArray<>();
            row.setTag(TAG_KEY, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = row.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }

    public static <T extends View> T findView(View row, int id) {
        return get(row, id);
    }

    /** A key for the row's keyed tag: an id in the app's own range that no resource uses. */
    static final int TAG_KEY = 0x7f0f0f0f;
}
