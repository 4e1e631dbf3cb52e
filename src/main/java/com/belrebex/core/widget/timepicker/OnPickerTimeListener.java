/*
 * Callback through which a picker reports a confirmed selection as milliseconds.
 */
package com.belrebex.core.widget.timepicker;

public interface OnPickerTimeListener {
    void onTimeSelected(long time);
}
