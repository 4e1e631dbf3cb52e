/*
 * Adapts the vote module's ChooseTypeListener for the meeting screen, passing the chosen type
 * string unchanged to CreateOrEditMeetActivity.onRemindTimeSelected.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.qoffice.biz.vote.view.ChooseTypeListener;

final class CreateMeetTypeChooserListener implements ChooseTypeListener {
    private final CreateOrEditMeetActivity activity;

    private CreateMeetTypeChooserListener(CreateOrEditMeetActivity createOrEditMeetActivity) {
        this.activity = createOrEditMeetActivity;
    }

    public static ChooseTypeListener create(CreateOrEditMeetActivity createOrEditMeetActivity) {
        return new CreateMeetTypeChooserListener(createOrEditMeetActivity);
    }

    @Override
    public void onChooseType(String type) {
        this.activity.onRemindTimeSelected(type);
    }
}
