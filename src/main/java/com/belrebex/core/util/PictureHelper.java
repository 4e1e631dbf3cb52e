/*
 * Turns an image file path or Uri into a PictureVo that holds a file path and pixel size. Small
 * images are copied unchanged into the picture cache and flagged as GIF; larger ones are decoded
 * down to a side of at most 1000 px, rotated by their stored rotation and saved into the same
 * cache directory. Cached thumbnails are keyed by an MD5 of a name generated from the path and
 * size, so a repeat request reuses the saved file. Any exception on the path entry point yields
 * null.
 */
package com.belrebex.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.belrebex.component.util.BitmapScaler;
import com.belrebex.component.util.BitmapUtils;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.selector.media.ImageNameGenerator;

import java.io.File;
import java.util.UUID;

public class PictureHelper {

    public static PictureVo buildPictureFromPath(Context context, String path) {
        PictureVo picture = null;
        try {
            File file = new File(path);
            BitmapFactory.Options o = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the dimensions into o and allocates no pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            int width = o.outWidth;
            int height = o.outHeight;
            long size = FileUtils.getFileSize(file);
            // Small means under 500 * 1024 = 512000 bytes and at most 500 px on each side; for
            // example a 300x400 file of 200 KB is copied as is, while a 600x400 one goes through
            // buildPicture.
            if (size < 500 * 1024 && width <= 500 && height <= 500) {
                // A random UUID name keeps each copy separate, so copying the same source twice
                // makes two cache files.
                String name = UUID.randomUUID().toString() + ".gif";
                String filePath = FileUtils.getPictureCacheDir(context);
                file = new File(filePath, name);
                FileUtils.copyFile(new File(path), file);
                picture = new PictureVo();
                picture.setPath(file.getAbsolutePath());
                picture.setWidth(width);
                picture.setHeight(height);
                picture.setIsGif(true);
            } else {
                //需要纠正角度
                picture = buildPicture(context, path);
            }

        } catch (Exception e) {
            // Any failure while reading, copying or building gives null, not an exception.
            picture = null;
        }

        return picture;
    }

    public static PictureVo buildPicture(Context context, String path) {
        // 1000 is the cap on the longest side passed to buildThumbnail.
        return buildThumbnail(context, path, 1000);
    }

    public static PictureVo buildPictureFromUri(Context context, Uri uri) {
        PictureVo picture;
        if (uri == null) {
            picture = null;
        } else {
            String scheme = uri.getScheme();
            String path = uri.getPath();
            // File Uris already carry a usable path; other schemes are resolved to a path through
            // BitmapUtils first.
            if ("file".equals(scheme)) {
                picture = buildPicture(context, path);
            } else {
                String originalImagePath = BitmapUtils.getPathFromUri(context, uri);
                picture = buildPicture(context, originalImagePath);
            }
        }
        return picture;
    }

    public static PictureVo buildThumbnail(Context context, String path, int thumb_size) {
        //最大边
        String cacheImageName = Md5Utils.getStringMd5(ImageNameGenerator.getInstance().generateName(path, thumb_size));
        String cachePath = FileUtils.getPictureCacheDir(context);
        File cacheFile = new File(cachePath, cacheImageName);
        // On a cache hit the file is decoded only to read its size and then recycled; if decoding
        // fails or gives null, the code falls through and builds the thumbnail again.
        if (cacheFile.exists()) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            } catch (Exception e) {
                //ignore
            }
            if (null != bitmap) {
                PictureVo pictureVo = new PictureVo();
                pictureVo.setWidth(bitmap.getWidth());
                pictureVo.setHeight(bitmap.getHeight());
                pictureVo.setPath(cacheFile.getAbsolutePath());
                bitmap.recycle();
                return pictureVo;
            }
        }
        PictureVo pictureVo = null;

        // The rotation is read from the source file before the sampled decode, and the rotated
        // bitmap is what gets saved, so the cached file already carries the rotation.
        int degree = BitmapUtils.getImageRotation(context, path, null);
        Bitmap bitmap = BitmapUtils.decodeSampled(path, thumb_size, thumb_size);

        if (bitmap != null) {
            Bitmap rotated = BitmapUtils.rotateBitmap(bitmap, degree);
            if (rotated != null) {
                // The compression quality is computed from the unrotated sampled bitmap; if saving
                // fails, pictureVo stays null and the method returns null.
                if (BitmapScaler.saveBitmap(cachePath, cacheImageName, rotated, BitmapUtils.getCompressQuality(bitmap, thumb_size))) {
                    pictureVo = new PictureVo();
                    pictureVo.setWidth(rotated.getWidth());
                    pictureVo.setHeight(rotated.getHeight());
                    pictureVo.setPath(cachePath + File.separator + cacheImageName);
                    rotated.recycle();
                } else {
                    rotated.recycle();
                }
            }
        }
        return pictureVo;
    }
}
