/*
 * Forwards each click to the bound CreateTeamActivity's onCreateClick with the clicked view. The
 * constructor is private, so instances come only from create, and each one is tied to a single
 * activity.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.view.View;


final class CreateTeamCreateClickListener implements View.OnClickListener {
    private final CreateTeamActivity activity;

    private CreateTeamCreateClickListener(CreateTeamActivity createTeamActivity) {
        this.activity = createTeamActivity;
    }

    public static View.OnClickListener create(CreateTeamActivity createTeamActivity) {
        return new CreateTeamCreateClickListener(createTeamActivity);
    }

    @Override
    public void onClick(View view) {
        // The view is passed through unchanged.
        this.activity.onCreateClick(view);
    }
}
