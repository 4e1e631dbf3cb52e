/*
 * Forwards AudioView's record-complete event to the create/edit activity's onVoiceRecorded,
 * passing the file path, duration and volume array unchanged; the private constructor means
 * instances come only from create.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.widget.inputbar.AudioView;

final class AudioRecordAdapter implements AudioView.RecordCompleteListener {

    private final CreateOrEditTeamRemindActivity activity;

    private AudioRecordAdapter(CreateOrEditTeamRemindActivity activity) {
        this.activity = activity;
    }

    public static AudioView.RecordCompleteListener create(CreateOrEditTeamRemindActivity activity) {
        return new AudioRecordAdapter(activity);
    }

    @Override
    public void onRecordComplete(String filePath, int duration, int[] volume) {
        activity.onVoiceRecorded(filePath, duration, volume);
    }
}
