/*
 * Click listener that forwards each click, with the clicked view, to the add-remark handler of the
 * RemarksHolder given to create.
 */
package com.belrebex.qoffice.biz.workbench.adapter;

import android.view.View;

final class RemarksClickListener implements View.OnClickListener {
    private final ScheduleAdapter.RemarksHolder holder;

    private RemarksClickListener(ScheduleAdapter.RemarksHolder holder) {
        this.holder = holder;
    }

    /**
     * Returns the interface type, so callers depend only on View.OnClickListener.
     */
    public static View.OnClickListener create(ScheduleAdapter.RemarksHolder holder) {
        return new RemarksClickListener(holder);
    }

    @Override public void onClick(View view) {
        holder.onAddRemarkClick(view);
    }
}
