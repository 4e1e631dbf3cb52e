/*
 * Null-safe emptiness checks and index-checked swapping for collections, plus conversions of int
 * wave samples between arrays, Integer lists and comma-separated text. toWaveString writes
 * "3,7,2", and toArray(String) reads it back through toArray(List), so the two round-trip for any
 * int array.
 */
package com.belrebex.component.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Null-safe collection checks, and the voice wave conversions (int[] to list or comma text and
 * back).
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotNull(Collection<?> collection) {
        return collection != null;
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Swaps the entries at the two positions; positions outside the list are ignored.
     */
    public static void swap(List<?> list, int from, int to) {
        // A null list or any index out of range makes this do nothing, instead of letting
        // Collections.swap throw IndexOutOfBoundsException.
        if (list == null || from < 0 || to < 0 || from >= list.size() || to >= list.size()) {
            return;
        }
        Collections.swap(list, from, to);
    }

    public static List<Integer> fromIntArray(int[] values) {
        List<Integer> list = new ArrayList<>();
        if (values != null) {
            for (int value : values) {
                list.add(value);
            }
        }
        return list;
    }

    /**
     * Null entries count as 0.
     */
    public static int[] toArray(List<Integer> list) {
        // A null list gives an empty array, never null, so callers can loop over the result
        // directly.
        if (list == null) {
            return new int[0];
        }
        int[] values = new int[list.size()];
        for (int i = 0; i < values.length; i++) {
            Integer value = list.get(i);
            values[i] = value == null ? 0 : value;
        }
        return values;
    }

    /**
     * Reads the text written by toWaveString ("3,7,2"); parts that are not numbers are skipped.
     */
    public static int[] toArray(String wave) {
        if (TextUtils.isEmpty(wave)) {
            return new int[0];
        }
        List<Integer> list = new ArrayList<>();
        // Each part is trimmed before parsing, so "3, 7 ,2" also gives [3,7,2]; "3,x,2" gives
        // [3,2], which moves every later value one place forward.
        for (String part : wave.split(",")) {
            try {
                list.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignore) {
            }
        }
        return toArray(list);
    }

    public static String toWaveString(int[] values) {
        if (values == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Commas go only between values, so an empty array gives "" and [5] gives "5".
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(values[i]);
        }
        return builder.toString();
    }
}
