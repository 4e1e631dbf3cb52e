/*
 * Sends a click to MeetSignStatusActivity.onSignCloseClick together with the clicked view; the
 * class keeps only the activity reference.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.View;

final class SignStatusClickListener implements View.OnClickListener {
    private final MeetSignStatusActivity activity;

    private SignStatusClickListener(MeetSignStatusActivity meetSignStatusActivity) {
        this.activity = meetSignStatusActivity;
    }

    public static View.OnClickListener create(MeetSignStatusActivity meetSignStatusActivity) {
        return new SignStatusClickListener(meetSignStatusActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onSignCloseClick(view);
    }
}
