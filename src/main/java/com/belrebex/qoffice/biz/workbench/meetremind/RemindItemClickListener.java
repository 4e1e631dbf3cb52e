/*
 * Item-click listener for a ListDialog. It captures the activity, the dialog and a list of items
 * when it is created, then passes all three, with every argument of each item click, to the
 * activity's onRefuseReasonSelected.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.core.widget.dialog.ListDialog;

import java.util.List;

final class RemindItemClickListener implements AdapterView.OnItemClickListener {
    private final MeetRemindDetailActivity activity;

    private final ListDialog dialog;

    /**
     * Stored as a raw List and passed through unchanged, so the activity, not this listener,
     * decides how the clicked position maps onto it.
     */
    private final List items;

    private RemindItemClickListener(MeetRemindDetailActivity activity, ListDialog dialog, List items) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
    }

    public static AdapterView.OnItemClickListener create(MeetRemindDetailActivity activity, ListDialog dialog, List items) {
        return new RemindItemClickListener(activity,  dialog, items);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The dialog is handed over as well, so the activity can act on it after a choice, for
        // example by closing it.
        activity.onRefuseReasonSelected( dialog,  items,  parent,  view,  position,  id);
    }
}
