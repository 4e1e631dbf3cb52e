/*
 * Shows a NumberPicker over the given strings inside a ConfirmDialog. On confirm it reports the
 * string at the wheel's position, or null when there are no values.
 */
package com.belrebex.core.widget.dialog;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Picks one value from a list with a wheel; confirm hands the chosen value to the listener.
 */
public class PickerDialog extends ConfirmDialog {

    public interface OnPickListener {
        void onConfirm(String value);
    }

    public PickerDialog(Context context, final List<String> values, final OnPickListener listener) {
        super(context);
        final NumberPicker picker = new NumberPicker(context);
        // Keeps the wheel's inner text field from taking focus, so values are chosen by scrolling
        // rather than typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (values != null && !values.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(values.size() - 1);
            picker.setDisplayedValues(values.toArray(new String[0]));
            picker.setWrapSelectorWheel(false);
        }
        setCustomView(picker);
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    boolean empty = values == null || values.isEmpty();
                    // The wheel value is an index: for ["a","b","c"] the range is 0..2, and a
                    // value of 1 yields "b".
                    listener.onConfirm(empty ? null : values.get(picker.getValue()));
                }
            }
        });
    }
}
