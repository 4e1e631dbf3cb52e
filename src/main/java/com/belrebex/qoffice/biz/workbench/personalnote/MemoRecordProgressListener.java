/*
 * When the RecordProgressView fires its clear event, this listener calls clearVoiceRecord on the
 * CreateOrEditMemoActivity given to create.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.widget.progress.RecordProgressView;

final class MemoRecordProgressListener implements RecordProgressView.OnClearListener {
    private final CreateOrEditMemoActivity activity;

    private MemoRecordProgressListener(CreateOrEditMemoActivity activity) {
        this.activity = activity;
    }

    public static RecordProgressView.OnClearListener create(CreateOrEditMemoActivity activity) {
        return new MemoRecordProgressListener(activity);
    }

    @Override
    public void onClear() {
        activity.clearVoiceRecord();
    }

}
