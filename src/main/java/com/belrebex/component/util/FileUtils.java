package com.belrebex.component.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's folders and plain file work. Folders live under the app's own storage (external when
 * mounted, else internal) and are created on first use. Failures are logged and give null, false
 * or 0 rather than throwing.
 */
public class FileUtils {

    // ---- folders ----

    /**
     * The app's root folder: its external files folder, or its internal one when no external
     * storage is mounted.
     */
    public static String getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return ensureDir(dir).getAbsolutePath();
    }

    /**
     * The folder with the given name under the app's internal files (index files and other data
     * that must not be lost with the cache).
     */
    public static String getDirPath(Context context, String name) {
        return ensureDir(new File(context.getFilesDir(), name)).getAbsolutePath();
    }

    /**
     * Where getDirPath's folders lived before they moved to internal storage: under the app
     * root folder. Not created.
     */
    public static String getOldDirPath(Context context, String name) {
        return getAppDir(context) + File.separator + name;
    }

    public static String getDataDir(Context context) {
        return ensureDir(new File(getAppDir(context), "data")).getAbsolutePath();
    }

    public static String getDataPath(Context context) {
        return getDataDir(context);
    }

    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return ensureDir(dir).getAbsolutePath();
    }

    public static String getCachePath(Context context) {
        return getCacheDir(context);
    }

    public static String getCacheDirPath(Context context) {
        return getCacheDir(context);
    }

    public static File getHtmlDir(Context context) {
        return ensureDir(new File(getAppDir(context), "html"));
    }

    public static String getImageCacheDir(Context context) {
        return ensureDir(new File(getCacheDir(context), "image")).getAbsolutePath();
    }

    public static String getPictureCacheDir(Context context) {
        return ensureDir(new File(getCacheDir(context), "picture")).getAbsolutePath();
    }

    public static String getFileCacheDir(Context context) {
        return ensureDir(new File(getCacheDir(context), "file")).getAbsolutePath();
    }

    public static String getAudioDir(Context context) {
        return ensureDir(new File(getAppDir(context), "audio")).getAbsolutePath();
    }

    public static String getVoiceDir(Context context) {
        return ensureDir(new File(getAppDir(context), "voice")).getAbsolutePath();
    }

    public static String getImageDir(Context context) {
        return ensureDir(new File(getAppDir(context), "image")).getAbsolutePath();
    }

    public static String getDownloadDir(Context context) {
        return ensureDir(new File(getAppDir(context), "download")).getAbsolutePath();
    }

    public static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

    // ---- new files ----

    /**
     * A new, not yet existing file in the image cache for a picture to be written.
     */
    public static File createTempImageFile(Context context) {
        return new File(getImageCacheDir(context), "IMG_" + UUID.randomUUID() + ".jpg");
    }

    public static File getCacheFile(Context context) {
        return new File(getFileCacheDir(context), UUID.randomUUID() + ".jpg");
    }

    public static File createImageFile(Context context) {
        return new File(getImageDir(context), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * The one file a crop writes to; each crop replaces the last.
     */
    public static File getCropImageFile(Context context) {
        return new File(getImageCacheDir(context), "crop.jpg");
    }

    /**
     * Writes the bitmap as a PNG into the image cache; null when it can't be written.
     */
    public static File saveBitmap(Bitmap bitmap, Context context) {
        File file = new File(getImageCacheDir(context), UUID.randomUUID() + ".png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
        return null;
    }

    // ---- names and sizes ----

    /**
     * The text after the last dot of the name, without the dot: "a.tar.gz" gives "gz"; a name
     * without a dot, or with the dot in a folder name, gives "".
     */
    public static String getSuffix(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        if (dot < 0 || dot < slash || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1);
    }

    public static String getExtension(String name) {
        return getSuffix(name);
    }

    /**
     * The lower-case extension, which is the file type the app reports ("mp4", "amr", "pdf").
     */
    public static String getFileType(String path) {
        return getSuffix(path).toLowerCase(Locale.US);
    }

    /**
     * The MIME type that belongs to the extension, or null when it is unknown.
     */
    public static String getMimeType(String path) {
        String extension = getFileType(path);
        if (extension.isEmpty()) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Bytes in the largest unit that keeps the number at least 1, one decimal: 512 gives "512B",
     * 1536 gives "1.5KB", 1048576 gives "1.0MB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024.0 * 1024 * 1024));
    }

    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }

    /**
     * The bytes of all files below the folder; 0 for a missing folder.
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    // ---- reading and writing ----

    public static byte[] readFileBytes(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static byte[] readBytes(String path) {
        return readFileBytes(path);
    }

    /**
     * Writes the bytes to the file, replacing it; a null or empty array writes nothing.
     */
    public static boolean writeBytes(byte[] bytes, File file) {
        if (bytes == null || bytes.length == 0 || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            ensureDir(parent);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean writeBytes(byte[] bytes, String dir, String name) {
        return writeBytes(bytes, new File(dir, name));
    }

    public static boolean saveBytes(byte[] bytes, String dir, String name) {
        return writeBytes(bytes, new File(dir, name));
    }

    public static boolean copyFile(File from, File to) {
        if (from == null || !from.isFile() || to == null) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null) {
            ensureDir(parent);
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Moves every file of the old folder into the new one (replacing files of the same name),
     * then removes the old folder once nothing is left in it.
     */
    public static void moveDir(String fromPath, String toPath) {
        File from = new File(fromPath);
        File to = new File(toPath);
        if (!from.isDirectory()) {
            return;
        }
        ensureDir(to);
        File[] children = from.listFiles();
        if (children != null) {
            for (File child : children) {
                File target = new File(to, child.getName());
                if (child.isDirectory()) {
                    moveDir(child.getAbsolutePath(), target.getAbsolutePath());
                } else {
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!child.renameTo(target) && copyFile(child, target)) {
                        child.delete();
                    }
                }
            }
        }
        String[] left = from.list();
        if (left != null && left.length == 0) {
            deleteDir(fromPath);
        }
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static void deleteDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private static File ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }
}
