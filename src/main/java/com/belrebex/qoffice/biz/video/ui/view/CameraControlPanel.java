/*
 * Drives the recording controls from outside: initViews inflates the layout and looks up the three
 * child views, then the presenter reports camera and recording events through the on… methods, and
 * each one updates the button, the switch and the timer. The recording flag, set by the start and
 * stop calls, is the shared state. It keeps the switch off, blocks back and picks the end time in
 * getVideoTime. Taps on the button and the switch go straight to the listeners passed in, not
 * through this panel.
 */
package com.belrebex.qoffice.biz.video.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.RelativeLayout;

import com.belrebex.uban.R;

import java.io.File;

/**
 * The controls under the video preview: the record button, the camera switch and the recording
 * time. While a recording runs the camera cannot be switched and back does nothing.
 */
public class CameraControlPanel extends RelativeLayout {
    private RecordButton recordButton;
    private CameraSwitchView cameraSwitchView;
    private Chronometer recordTimeView;
    /**
     * Both timestamps come from SystemClock.elapsedRealtime in milliseconds, so they keep counting
     * through sleep and ignore changes to the wall clock.
     */
    private long recordStartedAt;
    private long recordStoppedAt;
    private boolean recording;

    public CameraControlPanel(Context context) {
        super(context);
    }

    public CameraControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before any other method here, since they all use the views looked up below. Both
     * controls start disabled until the presenter enables recording and reports a ready preview.
     */
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.camera_control_panel, this, true);
        recordButton = (RecordButton) findViewById(R.id.record_button);
        cameraSwitchView = (CameraSwitchView) findViewById(R.id.camera_switch_view);
        recordTimeView = (Chronometer) findViewById(R.id.record_time_tv);
        setRecordEnabled(false);
        cameraSwitchView.setEnabled(false);
    }

    public void setRecordButtonListener(RecordButton.RecordButtonListener listener) {
        recordButton.setRecordButtonListener(listener);
    }

    public void setOnCameraTypeChangeListener(CameraSwitchView.CameraSwitchListener listener) {
        cameraSwitchView.setCameraSwitchListener(listener);
    }

    public void setRecordEnabled(boolean enabled) {
        recordButton.setEnabled(enabled);
    }

    public void onPreviewReady() {
        // A preview that comes ready during a recording leaves the switch off.
        cameraSwitchView.setEnabled(!recording);
    }

    public void onCameraSwitching() {
        cameraSwitchView.setEnabled(false);
    }

    public void onRecordStarted(File outputFile) {
        recording = true;
        recordStartedAt = SystemClock.elapsedRealtime();
        recordButton.setRecording(true);
        cameraSwitchView.setVisibility(View.INVISIBLE);
        // The chronometer counts from the same instant getVideoTime measures from, so both show
        // the same duration.
        recordTimeView.setBase(recordStartedAt);
        recordTimeView.setVisibility(View.VISIBLE);
        recordTimeView.start();
    }

    public void onRecordStopped() {
        recording = false;
        recordStoppedAt = SystemClock.elapsedRealtime();
        recordTimeView.stop();
        recordButton.setRecording(false);
        cameraSwitchView.setVisibility(View.VISIBLE);
    }

    /**
     * The length of the last recording in whole seconds.
     */
    public String getVideoTime() {
        // Example: a start at 10,000 ms and a stop at 73,500 ms give 63. Before any recording both
        // times are 0, which gives 0.
        long end = recording ? SystemClock.elapsedRealtime() : recordStoppedAt;
        return String.valueOf(Math.max(0, (end - recordStartedAt) / 1000));
    }

    /**
     * Back closes the screen unless a recording runs.
     */
    public void handleBackPressed(Activity activity) {
        if (!recording) {
            activity.finish();
        }
    }
}
