/*
 * When a RecordProgressView reports that its progress has finished, this calls
 * CreateOrEditMeetActivity.clearVoice; the callback carries no data, so only the activity is
 * stored.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.widget.progress.RecordProgressView;

final class CreateMeetRecordProgressListener implements RecordProgressView.ProgressListener {
    private final CreateOrEditMeetActivity activity;

    private CreateMeetRecordProgressListener(CreateOrEditMeetActivity createOrEditMeetActivity) {
        this.activity = createOrEditMeetActivity;
    }

    public static RecordProgressView.ProgressListener create(CreateOrEditMeetActivity createOrEditMeetActivity) {
        return new CreateMeetRecordProgressListener(createOrEditMeetActivity);
    }

    @Override
    public void onProgressFinished() {
        this.activity.clearVoice();
    }
}
