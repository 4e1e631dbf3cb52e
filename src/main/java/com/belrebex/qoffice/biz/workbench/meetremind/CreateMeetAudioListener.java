/*
 * Passes a finished AudioView recording to CreateOrEditMeetActivity.setVoice: the file path, its
 * duration and the array of volume samples.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.widget.inputbar.AudioView;

final class CreateMeetAudioListener implements AudioView.RecordCompleteListener {
    private final CreateOrEditMeetActivity activity;

    private CreateMeetAudioListener(CreateOrEditMeetActivity createOrEditMeetActivity) {
        this.activity = createOrEditMeetActivity;
    }

    public static AudioView.RecordCompleteListener create(CreateOrEditMeetActivity createOrEditMeetActivity) {
        return new CreateMeetAudioListener(createOrEditMeetActivity);
    }

    @Override
    public void onRecordComplete(String path, int duration, int[] volumes) {
        // Arguments are forwarded exactly as received; no check is made here for an empty path or
        // null volumes.
        this.activity.setVoice(path, duration, volumes);
    }
}
