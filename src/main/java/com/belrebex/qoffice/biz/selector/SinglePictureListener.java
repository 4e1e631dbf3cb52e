/*
 * Adapts a SinglePictureActivity to MagicImageView's ActionListener, so each onAction callback
 * from the image view makes the activity run reloadPhoto.
 */
package com.belrebex.qoffice.biz.selector;

import com.belrebex.component.widget.magicimage.MagicImageView;

final class SinglePictureListener implements MagicImageView.ActionListener {
    private final SinglePictureActivity activity;

    public static MagicImageView.ActionListener create(SinglePictureActivity activity) {
        return new SinglePictureListener(activity);
    }

    private SinglePictureListener(SinglePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.reloadPhoto();
    }
}
