/*
 * Forwards the time string picked in a date-time wheel dialog to the header holder's
 * updateDeadline. Instances come only from the static create factory, since the constructor is
 * private.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;

final class HeaderTimeSelectCallback implements DateTimeWheelDialog.OnTimeSelectedListener {

    private final HeaderHolder holder;

    private HeaderTimeSelectCallback(HeaderHolder holder) {
        this.holder = holder;
    }

    public static DateTimeWheelDialog.OnTimeSelectedListener create(HeaderHolder holder) {
        return new HeaderTimeSelectCallback(holder);
    }

    @Override
    public void onTimeSelected(String time) {
        holder.updateDeadline(time);
    }
}
