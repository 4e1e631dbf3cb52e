/*
 * Forwards the time string picked in a date-time wheel dialog to a HeaderViewHolder's
 * updateDeadline. Instances come only from the static create factory, because the constructor is
 * private.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;

final class HeaderViewTimeSelectCallback implements DateTimeWheelDialog.OnTimeSelectedListener {

    private final HeaderViewHolder holder;

    private HeaderViewTimeSelectCallback(HeaderViewHolder holder) {
        this.holder = holder;
    }

    public static DateTimeWheelDialog.OnTimeSelectedListener create(HeaderViewHolder holder) {
        return new HeaderViewTimeSelectCallback(holder);
    }

    @Override
    public void onTimeSelected(String time) {
        holder.updateDeadline(time);
    }
}
