/*
 * Runnable that passes the captured PictureVo array and DataListener to CoreHelper.deliverPictures
 * when run, so the call can be scheduled anywhere a Runnable is accepted.
 */
package com.belrebex.core.util;

import com.belrebex.qoffice.biz.im.model.PictureVo;

final class PictureArrayRunnable implements Runnable {

    private final PictureVo[] pictures;
    private final DataListener callback;

    private PictureArrayRunnable(final PictureVo[] pictures,
            final DataListener callback) {
        this.pictures = pictures;
        this.callback = callback;
    }

    public static Runnable create(final PictureVo[] pictures,
            final DataListener callback) {
        return new PictureArrayRunnable(pictures, callback);
    }

    /**
     * No latch is held here, so nothing waits before deliverPictures is called.
     */
    @Override
    public void run() {
        CoreHelper.deliverPictures(pictures, callback);
    }

}
