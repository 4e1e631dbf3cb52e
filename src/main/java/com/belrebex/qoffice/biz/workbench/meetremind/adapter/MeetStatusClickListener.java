/*
 * Click listener that forwards the clicked view to the captured MeetStatusAdapter item's
 * onItemClick; the item is fixed when the listener is created.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.view.View;

final class MeetStatusClickListener implements View.OnClickListener {

    private final MeetStatusAdapter.MeetStatusItem item;

    private MeetStatusClickListener(MeetStatusAdapter.MeetStatusItem item) {
        this.item = item;
    }

    public static View.OnClickListener create(MeetStatusAdapter.MeetStatusItem item) {
        return new MeetStatusClickListener(item);
    }

    @Override
    public void onClick(View v) {
        item.onItemClick(v);
    }
}
