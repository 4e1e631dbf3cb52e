package com.belrebex.component.widget.adapter;

import android.util.SparseArray;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Finds a child of a list row once and remembers it for that row, so a recycled row is not
 * searched again. The row's own tag stays free for the adapter.
 */
public class ViewHolderUtils {
    private static final Map<View, SparseArray<View>> HOLDERS = new WeakHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<View> holder = HOLDERS.get(row);
        if (holder == null) {
            holder = new SparseArray<>();
            HOLDERS.put(row, holder);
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
}
