/*
 * Hosts the video recording screen: it asks for camera, audio and storage permission on each
 * resume, passes lifecycle and button events to a CameraPresenter, and shows whatever render view
 * the presenter hands back. It also tracks device orientation from the accelerometer for the
 * presenter to read. When a take ends with an output file, it opens PreviewActivity for a result
 * and, if that comes back OK, passes the same data to its own caller and closes.
 */
package com.belrebex.qoffice.biz.video.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.qoffice.biz.video.view.CameraView;
import com.belrebex.qoffice.biz.video.presenter.CameraPresenter;
import com.belrebex.qoffice.biz.video.presenter.impl.CameraPresenterImpl;
import com.belrebex.qoffice.biz.video.presenter.listener.RecordStateListener;
import com.belrebex.qoffice.biz.video.model.VideoSize;
import com.belrebex.qoffice.biz.video.ui.view.AspectFrameLayout;
import com.belrebex.qoffice.biz.video.ui.view.CameraControlPanel;
import com.belrebex.qoffice.biz.video.ui.view.CameraSwitchView;
import com.belrebex.qoffice.biz.video.ui.view.RecordButton;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

public class CameraActivity extends AppBaseActivity implements SensorEventListener, CameraView,
        RecordStateListener, CameraSwitchView.CameraSwitchListener, RecordButton.RecordButtonListener {
    /**
     * Request code for the PreviewActivity launch; onActivityResult only forwards OK results that
     * carry it.
     */
    public static final int REQUEST_PREVIEW_CODE = 1001;

    @BindView(R.id.controlPanel)
    CameraControlPanel mControlPanel;
    @BindView(R.id.previewContainer)
    AspectFrameLayout mPreviewContainer;
    private SensorManager sensorManager;
    /**
     * Last orientation read from the accelerometer, one of 0, 90, 180 or 270; stays -1 until a
     * reading falls into one of those bands.
     */
    private int sensorPosition = -1;

    private CameraPresenter presenter;
    private String uploadUrl;

    /**
     * The extra key is the same string as PreviewActivity.UPLOAD_URL_ARG, which onCreate uses to
     * read it back; the caller later gets the final result under its own requestCode.
     */
    public static void startActivity(Activity context, String url, int requestCode) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("upload_url", url);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CameraPresenterImpl(this, this);
        presenter.onCreate(savedInstanceState);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        setContentView(R.layout.camera_layout);
        ButterKnife.bind(this);

        mControlPanel.initViews();
        mControlPanel.setRecordButtonListener(this);
        mControlPanel.setOnCameraTypeChangeListener(this);

        uploadUrl = getIntent().getStringExtra(PreviewActivity.UPLOAD_URL_ARG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so orientation is tracked only while the
        // screen is in front.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        // Permissions are asked again on every resume; the callback gets true only when all three
        // are granted, and only then does the preview start, while a refusal closes the screen
        // with no result.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((granted) -> onPermissionResult(granted));
    }

    final void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            presenter.startPreview();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                if (event.values[0] < 4 && event.values[0] > -4) {
                    if (event.values[1] > 0) {
                        //竖屏
                        sensorPosition = 90;
                    } else if (event.values[1] < 0) {
                        //反向竖屏
                        sensorPosition = 270;
                    }
                } else if (event.values[1] < 4 && event.values[1] > -4) {
                    if (event.values[0] > 0) {
                        //横屏
                        sensorPosition = 0;
                    } else if (event.values[0] < 0) {
                        //反向横屏
                        sensorPosition = 180;
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public int getSensorPosition() {
        return sensorPosition;
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    @Override
    public void updateCameraPreview(VideoSize videoSize, View renderView) {
        mControlPanel.onPreviewReady();
        mControlPanel.setRecordEnabled(true);
        if (mPreviewContainer != null && renderView != null) {
            mPreviewContainer.removeAllViews();
            mPreviewContainer.addView(renderView);
            mPreviewContainer.setAspectRatio((double) videoSize.getWidth() / videoSize.getHeight());
        }
    }

    @Override
    public void onVideoRecordStart() {
        mControlPanel.onRecordStarted(presenter.getOutputFile());
    }

    @Override
    public void onVideoRecordStop() {
        mControlPanel.onRecordStopped();
        // A recording stopped too early leaves no file: the camera stays ready for another take.
        if (presenter.getOutputFile() == null) {
            return;
        }
        // Recording stays disabled while the preview screen handles this file.
        mControlPanel.setRecordEnabled(false);
        openPreview();
    }

    @Override
    public void releaseCameraPreview() {
        // The container is checked for null because ButterKnife binds it only after setContentView
        // in onCreate.
        if (mPreviewContainer != null) {
            mPreviewContainer.removeAllViews();
        }
    }

    private void openPreview() {
        // Hands the file path, upload URL and the panel's elapsed time to PreviewActivity;
        // getOutputFile is non-null here because onVideoRecordStop returns early otherwise.
        startActivityForResult(PreviewActivity.newIntent(this, presenter.getOutputFile().toString(),
                uploadUrl, mControlPanel.getVideoTime()), REQUEST_PREVIEW_CODE);
        MobclickAgent.onEvent(this, "jvhe_recordvideo_play");
        EventLogger.logEvent(8008);
    }

    @Override
    public void onStartRecordingButtonPressed() {
        presenter.startRecording();
        MobclickAgent.onEvent(this, "jvhe_recordvideo_start_click");
        EventLogger.logEvent(8005);
    }

    @Override
    public void onStopRecordingButtonPressed() {
        presenter.stopRecording();
        MobclickAgent.onEvent(this, "jvhe_recordvideo_done");
        EventLogger.logEvent(8007);
    }

    @Override
    public void onCameraTypeChanged(int cameraType) {
        // Recording stays disabled from here until updateCameraPreview runs for the new camera.
        mControlPanel.onCameraSwitching();
        mControlPanel.setRecordEnabled(false);
        presenter.switchCamera();
        MobclickAgent.onEvent(this, "jvhe_recordvideo_switchcamera");
        EventLogger.logEvent(8006);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == REQUEST_PREVIEW_CODE) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the control panel and the default handling is never called, so the
        // panel decides whether the screen closes.
        if (mControlPanel != null) {
            mControlPanel.handleBackPressed(this);
        }
    }
}
