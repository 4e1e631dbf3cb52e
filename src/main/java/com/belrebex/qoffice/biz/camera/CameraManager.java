/*
 * Wraps the android.hardware.Camera API as one shared instance: a preview surface opens and closes
 * the camera, and the photo screen sets the flash, focuses and shoots through it. The open camera,
 * its index, the flash choice and the capture flag live in the singleton, so a flash mode or a
 * switched camera carries over to the next open. Shots need a running preview, and startCapture
 * lets only one picture run at a time. Each picture callback restarts the preview before it saves,
 * either the raw JPEG with its rotation in EXIF or an upright copy with a watermark drawn in.
 */
package com.belrebex.qoffice.biz.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The camera of the photo screen. MaskSurfaceView opens it into its surface and closes it again;
 * the screen sets the flash, focuses and takes pictures. isReady is true while a preview runs.
 */
public class CameraManager {
    private static final String TAG = "CameraManager";
    private static final CameraManager INSTANCE = new CameraManager();

    public enum FlashMode {
        ON, OFF, AUTO
    }

    /**
     * Set only after startPreview succeeds and cleared by closeCamera; focus and startCapture
     * check it.
     */
    public boolean isReady;

    private Context context;
    private Camera camera;
    /**
     * An index into Camera.getNumberOfCameras(); it is kept across closes, so a reopen uses the
     * camera last switched to.
     */
    private int cameraId = 0;
    private FlashMode flashMode = FlashMode.OFF;
    /**
     * True from startCapture until the picture callback calls restartPreview, so a second tap
     * while a picture is in flight is ignored.
     */
    private boolean capturing;

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the current camera and previews it into the holder. Failing to open leaves isReady
     * false, so the screen neither focuses nor shoots.
     */
    void openCamera(Context context, SurfaceHolder holder) {
        // Only the application context is kept, because the static singleton lives as long as the
        // process; the picture callbacks use it to pick the save directory.
        this.context = context.getApplicationContext();
        // Releases any camera still held, so reopening or switching never leaves the previous one
        // open.
        closeCamera();
        try {
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(getCameraOrientation());
            // The flash is applied on every open because each new Camera instance starts with its
            // own default parameters.
            applyFlashMode();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            isReady = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "camera " + cameraId + " cannot be opened", e);
            closeCamera();
        }
    }

    void closeCamera() {
        isReady = false;
        capturing = false;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Moves to the next camera, back to front and round.
     */
    void switchCamera(Context context, SurfaceHolder holder) {
        int count = Camera.getNumberOfCameras();
        // With two cameras, index 0 goes to 1 and 1 goes back to 0; with one camera or none, the
        // index stays 0.
        cameraId = count > 1 ? (cameraId + 1) % count : 0;
        openCamera(context, holder);
    }

    public void setFlashMode(FlashMode mode) {
        flashMode = mode;
        // Before a camera is open, this only stores the mode, and openCamera applies it later.
        applyFlashMode();
    }

    private void applyFlashMode() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> supported = parameters.getSupportedFlashModes();
        String value = flashMode == FlashMode.ON ? Camera.Parameters.FLASH_MODE_ON
                : flashMode == FlashMode.AUTO ? Camera.Parameters.FLASH_MODE_AUTO : Camera.Parameters.FLASH_MODE_OFF;
        // A mode the camera lacks, such as ON on a camera without a flash, leaves the parameters
        // unchanged while flashMode still records the request.
        if (supported != null && supported.contains(value)) {
            parameters.setFlashMode(value);
            camera.setParameters(parameters);
        }
    }

    public void focus() {
        if (camera != null && isReady) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                Log.e(TAG, "focus failed", e);
            }
        }
    }

    /**
     * Takes a picture and saves it as it comes from the camera into the app's pictures, with its
     * orientation noted in the JPEG.
     */
    public void takePicture(final CaptureCallback callback) {
        if (!startCapture()) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // The platform stops the preview after takePicture, so it is started again first;
                // this also clears capturing.
                restartPreview();
                File dir = context.getExternalFilesDir("camera");
                // Falls back to the cache directory when external storage is unavailable; the
                // timestamp in the name keeps each shot apart.
                File file = new File(dir == null ? context.getCacheDir() : dir, "photo_" + System.currentTimeMillis() + ".jpg");
                // The bytes are saved unrotated; the rotation is written to EXIF and also passed
                // to the callback.
                int rotation = getPictureRotation();
                boolean saved = write(file, data);
                if (saved) {
                    saveOrientation(file, rotation);
                }
                callback.onCapture(saved, file.getAbsolutePath(), rotation, facing());
            }
        });
    }

    /**
     * Takes a picture, turns it upright and prints the watermark across its top (position 0) or
     * bottom, then saves it to filePath.
     */
    public void takePicture(final Bitmap watermark, final int position, final String filePath, final CaptureCallback callback) {
        if (!startCapture()) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                restartPreview();
                Bitmap picture = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (picture == null) {
                    callback.onCapture(false, filePath, 0, facing());
                    return;
                }
                Bitmap upright = rotate(picture, getPictureRotation());
                // rotate returns the decoded bitmap itself at 0 degrees, and decoded bitmaps are
                // immutable, so this mutable copy is what the Canvas can draw on.
                Bitmap result = upright.copy(Bitmap.Config.ARGB_8888, true);
                if (watermark != null) {
                    drawWatermark(result, watermark, position);
                }
                boolean saved = false;
                try (FileOutputStream out = new FileOutputStream(filePath)) {
                    saved = result.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    Log.e(TAG, "picture cannot be saved", e);
                }
                // Rotation 0 is passed because the saved picture is already upright.
                callback.onCapture(saved, filePath, 0, facing());
            }
        });
    }

    private boolean startCapture() {
        if (camera == null || !isReady || capturing) {
            return false;
        }
        capturing = true;
        return true;
    }

    private void restartPreview() {
        capturing = false;
        if (camera != null) {
            try {
                camera.startPreview();
            } catch (RuntimeException e) {
                Log.e(TAG, "preview cannot restart", e);
            }
        }
    }

    /**
     * Stretches the watermark to the picture's full width and keeps its aspect ratio: a 3000-wide
     * picture with a 600x100 watermark scales it by 5 to a 500-high band, which at position 1 on a
     * 4000-high picture spans rows 3500 to 4000.
     */
    private static void drawWatermark(Bitmap picture, Bitmap watermark, int position) {
        float scale = (float) picture.getWidth() / watermark.getWidth();
        int height = Math.round(watermark.getHeight() * scale);
        int top = position == 0 ? 0 : picture.getHeight() - height;
        new Canvas(picture).drawBitmap(watermark, null, new Rect(0, top, picture.getWidth(), top + height), null);
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static boolean write(File file, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A null picture leaves an empty file and still returns true.
            out.write(data == null ? new byte[0] : data);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "picture cannot be saved", e);
            return false;
        }
    }

    private static void saveOrientation(File file, int rotation) {
        // Only exact values of 90, 180 and 270 map to the rotated tags; any other value is stored
        // as normal.
        int orientation = rotation == 90 ? ExifInterface.ORIENTATION_ROTATE_90
                : rotation == 180 ? ExifInterface.ORIENTATION_ROTATE_180
                : rotation == 270 ? ExifInterface.ORIENTATION_ROTATE_270 : ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        } catch (IOException | RuntimeException e) {
            // A file the camera did not fill with a JPEG keeps no orientation.
        }
    }

    private Camera.CameraInfo cameraInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            // If the camera info can't be read, a back camera mounted at 90 degrees is assumed, so
            // the orientation math still yields a value.
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            info.orientation = 90;
        }
        return info;
    }

    private int facing() {
        return cameraInfo().facing;
    }

    /**
     * The screen is held in portrait, so the preview turns by the sensor's own orientation.
     */
    private int getCameraOrientation() {
        Camera.CameraInfo info = cameraInfo();
        // The front image is mirrored, so its sensor angle is taken the other way: a front camera
        // at 270 gives (360-270)%360 = 90, while a back camera at 90 stays 90.
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - info.orientation) % 360 : info.orientation;
    }

    /**
     * How far a picture of the current camera turns to stand upright in portrait.
     */
    private int getPictureRotation() {
        return cameraInfo().orientation;
    }
}
