package com.belrebex.core.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Hands a text or a picture to another app through the system's share intent: to the app's own
 * share screen when it is installed, else through the system chooser.
 */
final class ShareIntents {

    private ShareIntents() {
    }

    /** "title", "description" and "link" on their own lines, skipping empty parts. */
    static String text(String title, String description, String link) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{title, description, link}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    static Intent textIntent(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /** A picture stored in the gallery so the other app can read it; null if it cannot be stored. */
    static Intent imageIntent(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "share_" + System.currentTimeMillis(), null);
        if (url == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Opens the share screen of the given app (package and, if not null, activity); when that app
     * is missing the system chooser is shown. False when nothing could be opened.
     */
    static boolean send(Context context, Intent intent, String packageName, String activityName) {
        if (intent == null) {
            return false;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Intent targeted = new Intent(intent);
        if (activityName != null) {
            targeted.setComponent(new ComponentName(packageName, activityName));
        } else {
            targeted.setPackage(packageName);
        }
        try {
            context.startActivity(targeted);
            return true;
        } catch (ActivityNotFoundException | SecurityException notInstalled) {
            try {
                Intent chooser = Intent.createChooser(intent, null);
                if (!(context instanceof android.app.Activity)) {
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(chooser);
                return true;
            } catch (ActivityNotFoundException none) {
                return false;
            }
        }
    }
}
