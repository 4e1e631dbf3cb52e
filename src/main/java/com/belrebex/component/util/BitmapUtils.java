package com.belrebex.component.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding pictures within a size, turning them upright by their EXIF orientation, and the
 * quality they are saved with.
 */
public class BitmapUtils {
    /** Longest side, in pixels, of a picture the app keeps or sends. */
    private static final int MAX_SIZE = 1280;
    /** Longest side of a thumbnail. */
    private static final int THUMBNAIL_SIZE = 240;

    public static int getMaxSize() {
        return MAX_SIZE;
    }

    public static int getThumbnailSize() {
        return THUMBNAIL_SIZE;
    }

    /**
     * JPEG quality for saving: 90 for a picture that already fits the size, 80 for a larger one
     * that is being scaled down.
     */
    public static int getCompressQuality(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return 90;
        }
        return Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSize ? 80 : 90;
    }

    /**
     * The sample size (a power of 2) that brings width and height within the bounds.
     */
    static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        if (maxWidth <= 0 || maxHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Decodes the file, sampled down so it is not much larger than the bounds; null when it is
     * no picture.
     */
    public static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampled(String path, int maxWidth, int maxHeight) {
        return decodeFile(path, maxWidth, maxHeight);
    }

    /**
     * The clockwise degrees (0, 90, 180, 270) the picture must turn to stand upright, read from
     * the EXIF of the path, or of the uri when the path is null.
     */
    public static int getRotateDegree(Context context, String path, Uri uri) {
        try {
            ExifInterface exif;
            if (!TextUtils.isEmpty(path)) {
                exif = new ExifInterface(path);
            } else if (uri != null && context != null) {
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return 0;
                }
                try {
                    exif = new ExifInterface(in);
                } finally {
                    in.close();
                }
            } else {
                return 0;
            }
            return toDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            return 0;
        }
    }

    static int toDegrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    public static int getImageRotation(Context context, String path, Uri uri) {
        return getRotateDegree(context, path, uri);
    }

    /**
     * The bitmap turned clockwise by the degrees; the same bitmap when there is nothing to turn.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        return rotate(bitmap, degrees);
    }

    /**
     * The file path behind a file or media uri; null when it has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Reads the picture behind the uri, sampled to the bounds and turned upright, and writes it as
     * a JPEG into the image cache; null when it can't be read or written.
     */
    public static File scaleToFile(Context context, Uri uri, int maxWidth, int maxHeight) {
        String path = getPathFromUri(context, uri);
        Bitmap bitmap = path != null ? decodeFile(path, maxWidth, maxHeight) : null;
        if (bitmap == null) {
            path = null;
            bitmap = decodeStream(context, uri, maxWidth, maxHeight);
        }
        if (bitmap == null) {
            return null;
        }
        Bitmap upright = rotate(bitmap, getRotateDegree(context, path, uri));
        if (upright == null) {
            return null;
        }
        File file = FileUtils.createTempImageFile(context);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            upright.compress(Bitmap.CompressFormat.JPEG, getCompressQuality(bitmap, Math.max(maxWidth, maxHeight)), out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    public static File compress(Context context, Uri uri, int maxWidth, int maxHeight) {
        return scaleToFile(context, uri, maxWidth, maxHeight);
    }

    private static Bitmap decodeStream(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
