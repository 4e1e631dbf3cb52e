/*
 * Forwards a CompoundButton check change to the create/edit activity's onPushMailChanged with the
 * button and its new state; the private constructor means instances come only from create.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.widget.CompoundButton;

final class CheckedChangeAdapter implements CompoundButton.OnCheckedChangeListener {

    private final CreateOrEditTeamRemindActivity activity;

    private CheckedChangeAdapter(CreateOrEditTeamRemindActivity activity) {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(CreateOrEditTeamRemindActivity activity) {
        return new CheckedChangeAdapter(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onPushMailChanged(buttonView, isChecked);
    }
}
