/*
 * Resizes bitmaps to exact dimensions and writes them to disk as JPEG files. The folder-and-name
 * saveBitmap builds a full path and hands it to the path version, which does the null checks,
 * creates the parent folder and closes the stream.
 */
package com.belrebex.component.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales bitmaps and saves them as JPEG files.
 */
public class BitmapScaler {

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap, or one already at the asked size, comes back as the same object, so the
        // result may be the input itself; for example, a 640x480 bitmap asked for 640x480 is
        // returned unchanged.
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes the bitmap as a JPEG of the given quality to the path, creating its folder; true
     * when it was written.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result of compress is returned as it is, so false also covers a bitmap the
            // encoder refused; the finally block still closes the stream.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    public static boolean saveBitmap(String dir, String name, Bitmap bitmap, int quality) {
        return saveBitmap(new File(dir, name).getAbsolutePath(), bitmap, quality);
    }
}
