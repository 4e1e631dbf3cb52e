package com.belrebex.core.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Shares to QQ: the content goes to QQ's share screen, or to the system chooser when QQ is not
 * installed. The listener learns whether the share screen could be opened.
 */
public class QqShareHelper {

    static final String PACKAGE = "com.tencent.mobileqq";
    static final String SHARE_ACTIVITY = "com.tencent.mobileqq.activity.JumpActivity";

    private static QqShareHelper instance;

    public static synchronized QqShareHelper getInstance() {
        if (instance == null) {
            instance = new QqShareHelper();
        }
        return instance;
    }

    /** A web page: title, description and link (the picture url is not sent along). */
    public boolean share(Context context, String title, String description, String imageUrl, String link) {
        return ShareIntents.send(context, ShareIntents.textIntent(title, ShareIntents.text(title, description, link)),
                PACKAGE, SHARE_ACTIVITY);
    }

    /** The same as {@link #share}. */
    public boolean shareLink(Context context, String title, String description, String imageUrl, String link) {
        return share(context, title, description, imageUrl, link);
    }

    /** A picture. */
    public void shareImage(Context context, Bitmap bitmap, IUiListener listener) {
        boolean sent = ShareIntents.send(context, ShareIntents.imageIntent(context, bitmap), PACKAGE, SHARE_ACTIVITY);
        if (listener != null) {
            if (sent) {
                listener.onComplete(null);
            } else {
                listener.onError(new UiError(-1, "no app to share with", null));
            }
        }
    }

    /** The same as {@link #shareImage}. */
    public void shareBitmap(Context context, Bitmap bitmap, IUiListener listener) {
        shareImage(context, bitmap, listener);
    }
}
