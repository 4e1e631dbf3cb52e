/*
 * Runs the video recording screen's camera. startPreview opens the camera at cameraId, picks a
 * preview size and hands the screen a SurfaceView, and the camera's preview starts once that
 * surface exists. startRecording unlocks the open camera to a new MediaRecorder, and stopRecording
 * stops and frees the recorder, then locks the camera again. onPause and switchCamera stop any
 * recording before they release the camera, and switchCamera then moves to the next camera and
 * opens it. A null camera means no camera is open, and the recording flag keeps start and stop
 * from running twice.
 */
package com.belrebex.qoffice.biz.video.presenter.impl;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belrebex.qoffice.biz.video.model.VideoSize;
import com.belrebex.qoffice.biz.video.presenter.CameraPresenter;
import com.belrebex.qoffice.biz.video.presenter.listener.RecordStateListener;
import com.belrebex.qoffice.biz.video.view.CameraView;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Previews one camera into a SurfaceView and records from it with a MediaRecorder into an MP4
 * file in the app's cache. Switching cameras restarts the preview on the next camera.
 */
public class CameraPresenterImpl implements CameraPresenter {
    private static final String TAG = "CameraPresenter";

    private final CameraView view;
    private final RecordStateListener recordStateListener;
    private Camera camera;
    private int cameraId = 0;
    /**
     * Null when the camera reports no sizes; then no preview or video size is set and the screen
     * gets a 720 by 1280 fallback.
     */
    private Camera.Size previewSize;
    private SurfaceView surfaceView;
    private MediaRecorder mediaRecorder;
    private File outputFile;
    private boolean recording;

    public CameraPresenterImpl(CameraView view, RecordStateListener recordStateListener) {
        this.view = view;
        this.recordStateListener = recordStateListener;
    }

    /**
     * Recording starts with the back camera.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        cameraId = 0;
    }

    /**
     * Opens the camera if it is not open yet and hands the screen a new surface to preview into.
     */
    @Override
    public void startPreview() {
        // A second call while a camera is open leaves it and its surface as they are.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open throws when the camera is missing or in use; camera then stays null, so
            // startRecording and the preview callback do nothing.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "camera " + cameraId + " cannot be opened", e);
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        previewSize = choosePreviewSize(parameters);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(parameters);
        }
        camera.setDisplayOrientation(90);
        surfaceView = new SurfaceView(view.getActivity());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The preview display can only be set once the surface has been created, so the
                // preview starts here and not in startPreview.
                startCameraPreview(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        // The preview is shown upright, so its width and height are swapped.
        int width = previewSize == null ? 720 : previewSize.height;
        int height = previewSize == null ? 1280 : previewSize.width;
        // For example, a 1920 by 1080 preview gives the screen VideoSize(1080, 1920).
        view.updateCameraPreview(new VideoSize(width, height), surfaceView);
    }

    private static Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        // The size the camera recommends for video comes first; without one, the first supported
        // size is taken, in the order the device lists them.
        Camera.Size preferred = parameters.getPreferredPreviewSizeForVideo();
        if (preferred != null) {
            return preferred;
        }
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        return sizes == null || sizes.isEmpty() ? null : sizes.get(0);
    }

    private void startCameraPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "preview cannot start", e);
        }
    }

    @Override
    public void onPause() {
        // Recording is stopped first so the recorder gives the camera back before the camera is
        // released.
        if (recording) {
            stopRecording();
        }
        releaseCamera();
        view.releaseCameraPreview();
    }

    @Override
    public void onDestroy() {
        releaseRecorder();
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    public void startRecording() {
        if (camera == null || recording) {
            return;
        }
        outputFile = new File(view.getActivity().getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        // The camera must be unlocked before the MediaRecorder can use it. The setters below
        // follow the order MediaRecorder requires: sources, then output format, then encoders and
        // settings.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        if (previewSize != null) {
            // The video size uses the camera's own width and height; the orientation hint, not the
            // size, makes the file play upright.
            mediaRecorder.setVideoSize(previewSize.width, previewSize.height);
        }
        // 2 * 1024 * 1024 is 2,097,152 bits per second.
        mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setOrientationHint(getOrientationHint());
        mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "recording cannot start", e);
            releaseRecorder();
            camera.lock();
            return;
        }
        recording = true;
        recordStateListener.onVideoRecordStart();
    }

    /**
     * The rotation to store with the video so that it plays upright, from the device orientation
     * the screen's sensor reports (90 is upright portrait).
     */
    private int getOrientationHint() {
        int sensorPosition = view.getSensorPosition();
        // For example, sensorPosition 90 gives 0 degrees, 0 gives 90 and 180 gives 270; a negative
        // value is handled like upright portrait.
        int deviceDegrees = sensorPosition < 0 ? 0 : (90 - sensorPosition + 360) % 360;
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            return 90;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // A front camera's picture is mirrored, so the device rotation is subtracted:
            // orientation 270 with deviceDegrees 90 gives 180, while a back camera at 90 gives 180
            // by adding.
            return (info.orientation - deviceDegrees + 360) % 360;
        }
        return (info.orientation + deviceDegrees) % 360;
    }

    @Override
    public void stopRecording() {
        if (!recording) {
            return;
        }
        // The flag is cleared before stop, so a second call returns early even when stop throws.
        recording = false;
        try {
            // MediaRecorder.stop throws a RuntimeException when no data was recorded.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no valid file.
            Log.e(TAG, "recording stopped too early", e);
            if (outputFile != null) {
                outputFile.delete();
                outputFile = null;
            }
        }
        releaseRecorder();
        if (camera != null) {
            camera.lock();
        }
        recordStateListener.onVideoRecordStop();
    }

    @Override
    public void switchCamera() {
        // The number of cameras is read before the current one is released.
        int count = Camera.getNumberOfCameras();
        if (recording) {
            stopRecording();
        }
        releaseCamera();
        view.releaseCameraPreview();
        // With two cameras the id goes 0 to 1 and 1 to 0; with one camera or none it stays 0.
        cameraId = count > 1 ? (cameraId + 1) % count : 0;
        // releaseCamera set camera to null above, so startPreview opens the new camera instead of
        // returning early.
        startPreview();
    }

    @Override
    public File getOutputFile() {
        return outputFile;
    }
}
