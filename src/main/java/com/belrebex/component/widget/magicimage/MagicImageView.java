package com.belrebex.component.widget.magicimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.BitmapUtils;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageView that loads a picture by path or URL off the main thread, scaled down to a size:
 * the placeholder shows until the picture is there. Downloaded pictures are kept in the image
 * cache under the MD5 of their URL. When a later load starts before an earlier one ends, only the
 * later one is shown.
 */
public class MagicImageView extends ImageView {
    /** Told when a load has put its picture in place. */
    public interface ActionListener {
        void onAction();
    }

    private static final int DEFAULT_SIZE = 480;
    private static final int TIMEOUT_MILLIS = 15000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int loadId;

    public MagicImageView(Context context) {
        super(context);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(String url) {
        loadImage(url, DEFAULT_SIZE, null, null);
    }

    public void setImageUrl(String url) {
        loadImage(url);
    }

    /**
     * Shows the resource when there is no path, else loads the path with the resource as
     * placeholder.
     */
    public void loadImage(String path, int placeholderResId) {
        if (TextUtils.isEmpty(path)) {
            loadId++;
            setImageResource(placeholderResId);
        } else {
            loadImage(path, DEFAULT_SIZE, getResources().getDrawable(placeholderResId), null);
        }
    }

    /**
     * Loads the picture at the path (a file, "file://" or "http(s)://"), at most size pixels on
     * its longer side; the listener, if any, is told once it shows. A picture that can't be had
     * leaves the placeholder.
     */
    public void loadImage(final String path, final int size, Drawable placeholder, final ActionListener listener) {
        load(placeholder, listener, () -> decode(path, size));
    }

    /**
     * Loads the first frame of the video at the path.
     */
    public void loadVideoThumbnail(final String path, final int size, Drawable placeholder, final ActionListener listener) {
        load(placeholder, listener, () -> {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, Math.min(size, bitmap.getWidth()),
                    Math.min(size, bitmap.getHeight()));
        });
    }

    private interface Source {
        Bitmap get() throws IOException;
    }

    private void load(Drawable placeholder, final ActionListener listener, final Source source) {
        final int id = ++loadId;
        if (placeholder != null) {
            setImageDrawable(placeholder);
        }
        BackgroundExecutor.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = source.get();
            } catch (IOException | RuntimeException e) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            main.post(() -> {
                if (id != loadId || result == null) {
                    return;
                }
                setImageBitmap(result);
                if (listener != null) {
                    listener.onAction();
                }
            });
        });
    }

    private Bitmap decode(String path, int size) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            File cached = new File(FileUtils.getImageCacheDir(getContext()), Md5Utils.getStringMd5(path));
            if (!cached.isFile()) {
                byte[] bytes = download(path);
                if (bytes == null || BitmapFactory.decodeByteArray(bytes, 0, bytes.length) == null) {
                    return null;
                }
                FileUtils.writeBytes(bytes, cached);
            }
            return BitmapUtils.decodeFile(cached.getAbsolutePath(), size, size);
        }
        String file = path.startsWith("file://") ? path.substring("file://".length()) : path;
        Bitmap bitmap = BitmapUtils.decodeFile(file, size, size);
        return BitmapUtils.rotate(bitmap, BitmapUtils.getRotateDegree(getContext(), file, null));
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
