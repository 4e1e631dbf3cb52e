/*
 * RxJava consumer that casts each emitted value to Boolean and passes it, with the activity, file
 * and mode captured at creation, to CameraHelper.onCameraResult.
 */
package com.belrebex.core.util;

import android.app.Activity;

import java.io.File;

import io.reactivex.functions.Consumer;

final class FileActionConsumer implements Consumer {

    private final Activity activity;
    private final File file;
    private final int mode;

    private FileActionConsumer(final Activity activity, final File file,
            final int mode) {
        this.activity = activity;
        this.file = file;
        this.mode = mode;
    }

    public static Consumer create(final Activity activity, final File file,
            final int mode) {
        return new FileActionConsumer(activity, file, mode);
    }

    @Override
    public void accept(final Object object) throws Exception {
        // Any item that is not a Boolean makes this cast throw ClassCastException.
        CameraHelper.onCameraResult(activity, file, mode, (Boolean) object);
    }

}
