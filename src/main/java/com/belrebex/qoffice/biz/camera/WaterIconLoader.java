package com.belrebex.qoffice.biz.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;

/**
 * Helpers of the watermark photo that a web page asks for.
 */
public class WaterIconLoader {

    /**
     * Opens the camera with the watermark described by waterInfoJson and returns where
     * the photo will be saved. The caller gets requestCode back once the photo is taken.
     */
    public static Uri createCaptureUri(Activity activity, String waterInfoJson, String captureDir, int requestCode) {
        File dir = new File(TextUtils.isEmpty(captureDir) ? activity.getCacheDir().getAbsolutePath() : captureDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "water_" + System.currentTimeMillis() + ".jpg");
        CameraNewActivity.startActivityWithWaterMark(activity, waterInfoJson, file.getAbsolutePath(), requestCode);
        return Uri.fromFile(file);
    }

    /**
     * Decodes an icon given as base64, with or without a "data:image/...;base64," prefix. Null
     * when there is no icon or it is not an image.
     */
    public static Bitmap load(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return null;
        }
        String data = icon;
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            data = data.substring(comma + "base64,".length());
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
