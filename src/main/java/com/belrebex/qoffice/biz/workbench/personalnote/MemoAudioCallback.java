/*
 * Forwards a finished AudioView recording to the memo editor: the file path, the length in seconds
 * and the int array of levels go unchanged to CreateOrEditMemoActivity.setVoiceRecord.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.widget.inputbar.AudioView;

final class MemoAudioCallback implements AudioView.RecordCompleteListener {
    private final CreateOrEditMemoActivity activity;

    private MemoAudioCallback(CreateOrEditMemoActivity activity) {
        this.activity = activity;
    }

    public static AudioView.RecordCompleteListener create(CreateOrEditMemoActivity activity) {
        return new MemoAudioCallback(activity);
    }

    @Override
    public void onRecordComplete(String path, int seconds, int[] levels) {
        activity.setVoiceRecord(path, seconds, levels);
    }

}
