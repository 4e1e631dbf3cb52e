package com.belrebex.qoffice.biz.video.presenter;

import android.os.Bundle;

import java.io.File;

/**
 * Drives the camera of the video recording screen.
 */
public interface CameraPresenter {
    void onCreate(Bundle savedInstanceState);

    void startPreview();

    void onPause();

    void onDestroy();

    void startRecording();

    void stopRecording();

    void switchCamera();

    /**
     * The file the current or last recording goes to.
     */
    File getOutputFile();
}
