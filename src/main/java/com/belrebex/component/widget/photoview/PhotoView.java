/*
 * A MagicImageView that builds its own PhotoViewController, so any picture it loads can be
 * pinch-zoomed, panned and tapped, and that drops any zoom each time a drawable is set.
 */
package com.belrebex.component.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.belrebex.component.widget.magicimage.MagicImageView;

/**
 * A picture the user can zoom and tap (see PhotoViewController); it loads like MagicImageView.
 */
public class PhotoView extends MagicImageView {
    private PhotoViewController controller;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new PhotoViewController(this);
    }

    public void setOnPhotoTapListener(PhotoViewController.OnPhotoTapListener listener) {
        controller.setOnPhotoTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null while the superclass constructor runs, which can set a drawable from the layout
        // before the controller exists.
        if (controller != null) {
            controller.reset();
        }
    }
}
