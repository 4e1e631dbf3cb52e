package com.belrebex.qoffice.biz.video.presenter.listener;

/**
 * Told when a video recording really starts and stops.
 */
public interface RecordStateListener {
    void onVideoRecordStart();

    void onVideoRecordStop();
}
