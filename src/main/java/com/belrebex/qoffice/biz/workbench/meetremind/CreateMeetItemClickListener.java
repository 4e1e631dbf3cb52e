/*
 * Sends a list item click to CreateOrEditMeetActivity.onAddItemSelected with all four AdapterView
 * arguments unchanged, so the position and row id are read and checked by the activity.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.View;
import android.widget.AdapterView;

final class CreateMeetItemClickListener implements AdapterView.OnItemClickListener {
    private final CreateOrEditMeetActivity activity;

    private CreateMeetItemClickListener(CreateOrEditMeetActivity createOrEditMeetActivity) {
        this.activity = createOrEditMeetActivity;
    }

    public static AdapterView.OnItemClickListener create(CreateOrEditMeetActivity createOrEditMeetActivity) {
        return new CreateMeetItemClickListener(createOrEditMeetActivity);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.activity.onAddItemSelected(adapterView, view, position, id);
    }
}
