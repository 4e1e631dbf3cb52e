/*
 * Forwards each click to the bound CreateTeamActivity's onSelectMemberClick with the clicked view.
 * The constructor is private, so instances come only from create, one per activity.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.view.View;


final class CreateTeamSelectMemberClickListener implements View.OnClickListener {
    private final CreateTeamActivity activity;

    private CreateTeamSelectMemberClickListener(CreateTeamActivity createTeamActivity) {
        this.activity = createTeamActivity;
    }

    public static View.OnClickListener create(CreateTeamActivity createTeamActivity) {
        return new CreateTeamSelectMemberClickListener(createTeamActivity);
    }

    @Override
    public void onClick(View view) {
        // The view is passed through unchanged.
        this.activity.onSelectMemberClick(view);
    }
}
