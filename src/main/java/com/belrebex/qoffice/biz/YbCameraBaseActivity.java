package com.belrebex.qoffice.biz;

import android.os.Bundle;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;

import java.io.File;

/**
 * Swipe-back activity that launches the camera: cameraFile is the file the camera writes the shot
 * to. It is kept across a re-creation of the activity (the camera app may push it out), so the
 * result can still find the shot.
 */
public class YbCameraBaseActivity<P extends BasePresenter> extends SwipeBackActivity<P> {

    private static final String KEY_CAMERA_FILE = "camera_file";

    protected File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(KEY_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(KEY_CAMERA_FILE));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, cameraFile.getPath());
        }
    }
}
