/*
 * Forwards RecordProgressView's voice-cleared event to the create/edit activity's clearVoice; the
 * adapter holds only the activity and instances come only from the static create method.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.widget.progress.RecordProgressView;

final class RecordProgressAdapter implements RecordProgressView.RecordProgressListener {

    private final CreateOrEditTeamRemindActivity activity;

    private RecordProgressAdapter(CreateOrEditTeamRemindActivity activity) {
        this.activity = activity;
    }

    public static RecordProgressView.RecordProgressListener create(CreateOrEditTeamRemindActivity activity) {
        return new RecordProgressAdapter(activity);
    }

    @Override
    public void onVoiceCleared() {
        activity.clearVoice();
    }
}
