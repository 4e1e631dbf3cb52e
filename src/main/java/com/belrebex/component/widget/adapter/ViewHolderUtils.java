package com.belrebex.component.widget.adapter;

import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Finds a child of a list row once and remembers it for that row, so a recycled row is not
 * searched again. The row's own tag stays free for the adapter.
 */
public class ViewHolderUtils {
    private static final Map<View, SparseArray<WeakReference<View>>> HOLDERS = new WeakHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<WeakReference<View>> holder = HOLDERS.get(row);
        if (holder == null) {
            holder = new SparseArray<>();
            HOLDERS.put(row, holder);
        }
        WeakReference<View> ref = holder.get(id);
        View child = ref == null ? null : ref.get();
        if (child == null) {
            child = row.findViewById(id);
            holder.put(id, new WeakReference<>(child));
        }
        return (T) child;
    }

    public static <T extends View> T findView(View row, int id) {
        return get(row, id);
    }
}
