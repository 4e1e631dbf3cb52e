package com.belrebex.core.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shares to WeChat: to a friend (friend = true) or to the moments. The content goes to WeChat's
 * share screen, or to the system chooser when WeChat is not installed.
 */
public class WeChatShareHelper {

    static final String PACKAGE = "com.tencent.mm";
    static final String FRIEND_ACTIVITY = "com.tencent.mm.ui.tools.ShareImgUI";
    static final String MOMENTS_ACTIVITY = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private static WeChatShareHelper instance;

    public static synchronized WeChatShareHelper getInstance() {
        if (instance == null) {
            instance = new WeChatShareHelper();
        }
        return instance;
    }

    private static String target(boolean friend) {
        return friend ? FRIEND_ACTIVITY : MOMENTS_ACTIVITY;
    }

    /**
     * A web page: its title, description and link (the picture url is not sent along).
     */
    public boolean share(Context context, boolean friend, String title, String description, String imageUrl, String link) {
        return ShareIntents.send(context, ShareIntents.textIntent(title, ShareIntents.text(title, description, link)),
                PACKAGE, target(friend));
    }

    /** The same as {@link #share}. */
    public boolean shareWebPageWithImageUrl(Context context, boolean friend, String title, String description,
                                            String imageUrl, String link) {
        return share(context, friend, title, description, imageUrl, link);
    }

    /** A web page with a thumbnail (the thumbnail is not sent along). */
    public boolean shareLink(Context context, boolean friend, String title, String description, Bitmap thumb, String link) {
        return share(context, friend, title, description, null, link);
    }

    /** The same as {@link #shareLink}. */
    public boolean shareWebPage(Context context, boolean friend, String title, String description, Bitmap thumb, String link) {
        return shareLink(context, friend, title, description, thumb, link);
    }

    /** A picture. */
    public boolean shareImage(Context context, boolean friend, Bitmap bitmap) {
        return ShareIntents.send(context, ShareIntents.imageIntent(context, bitmap), PACKAGE, target(friend));
    }

    /** The same as {@link #shareImage}. */
    public boolean shareBitmap(Context context, boolean friend, Bitmap bitmap) {
        return shareImage(context, friend, bitmap);
    }

    /**
     * Loads a picture from a url in the background; onPostExecute gets it on the main thread, or
     * null when it could not be loaded.
     */
    public static class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
        private volatile boolean finished;

        @Override
        protected Bitmap doInBackground(String... urls) {
            if (urls == null || urls.length == 0 || urls[0] == null) {
                return null;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            finished = true;
        }

        public boolean isFinished() {
            return finished;
        }
    }
}
