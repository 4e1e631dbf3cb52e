package com.belrebex.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.belrebex.base.R;
import com.belrebex.component.util.ToastUtils;

import java.io.File;

/**
 * Starts the camera and the crop screen; their results come back to the activity's
 * onActivityResult.
 */
public class CameraHelper {

    /** Request code of the crop result. */
    public static final int REQUEST_CROP = 10003;

    /**
     * Takes a photo into a new file in the given folder and returns that file.
     */
    public static File takePhoto(Activity activity, String folder, int requestCode) {
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        startCamera(activity, file, requestCode);
        return file;
    }

    /**
     * Answer of the camera permission request: starts the camera into the file when granted.
     */
    public static void onCameraResult(Activity activity, File file, int requestCode, Boolean granted) {
        if (granted != null && granted) {
            startCamera(activity, file, requestCode);
        } else {
            ToastUtils.show(activity, activity.getString(R.string.quanxian_reject));
        }
    }

    /**
     * Crops the source image into the target uri; the result comes with {@link #REQUEST_CROP}.
     */
    public static void startCrop(Activity activity, Uri source, Uri target) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    private static void startCamera(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }
}
