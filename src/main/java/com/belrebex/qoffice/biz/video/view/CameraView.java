package com.belrebex.qoffice.biz.video.view;

import android.app.Activity;
import android.view.View;

import com.belrebex.qoffice.biz.video.model.VideoSize;

/**
 * The video recording screen as its presenter sees it.
 */
public interface CameraView {
    /**
     * The device orientation in degrees (0, 90, 180 or 270), or -1 while unknown.
     */
    int getSensorPosition();

    Activity getActivity();

    /**
     * The camera is previewing into renderView, at videoSize.
     */
    void updateCameraPreview(VideoSize videoSize, View renderView);

    void releaseCameraPreview();
}
