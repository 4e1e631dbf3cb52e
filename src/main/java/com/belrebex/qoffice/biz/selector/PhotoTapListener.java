/*
 * Adapts a SinglePictureActivity to PhotoViewController's tap callback. Each photo tap is
 * forwarded unchanged, with its view and its x and y values, to the activity's onPhotoTap method.
 */
package com.belrebex.qoffice.biz.selector;

import android.view.View;

import com.belrebex.component.widget.photoview.PhotoViewController;

final class PhotoTapListener implements PhotoViewController.OnPhotoTapListener {
    private final SinglePictureActivity activity;

    public static PhotoViewController.OnPhotoTapListener create(SinglePictureActivity activity) {
        return new PhotoTapListener(activity);
    }

    private PhotoTapListener(SinglePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        activity.onPhotoTap(view, x, y);
    }
}
