/*
 * Runnable that, when executed, calls CoreHelper.awaitPictures with the CountDownLatch, PictureVo
 * array and DataListener captured at creation.
 */
package com.belrebex.core.util;

import com.belrebex.qoffice.biz.im.model.PictureVo;

import java.util.concurrent.CountDownLatch;

final class LatchPictureRunnable implements Runnable {

    /**
     * The latch and array are the same objects the creator holds, so awaitPictures sees counts and
     * elements set elsewhere.
     */
    private final CountDownLatch latch;
    private final PictureVo[] pictures;
    private final DataListener callback;

    private LatchPictureRunnable(final CountDownLatch latch,
            final PictureVo[] pictures, final DataListener callback) {
        this.latch = latch;
        this.pictures = pictures;
        this.callback = callback;
    }

    public static Runnable create(final CountDownLatch latch,
            final PictureVo[] pictures, final DataListener callback) {
        return new LatchPictureRunnable(latch, pictures, callback);
    }

    @Override
    public void run() {
        CoreHelper.awaitPictures(latch, pictures, callback);
    }

}
