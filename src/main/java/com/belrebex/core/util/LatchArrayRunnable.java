/*
 * Task that, when run, calls CoreHelper.loadPicture with a string array, an index, two flags, a
 * PictureVo array and a CountDownLatch, all fixed at creation. The arrays and the latch are held
 * by reference, so whoever created the task sees the callee's writes to pictures and any change to
 * the latch.
 */
package com.belrebex.core.util;

import com.belrebex.qoffice.biz.im.model.PictureVo;

import java.util.concurrent.CountDownLatch;

final class LatchArrayRunnable implements Runnable {

    private final String[] strings;
    private final int index;
    private final boolean flag;
    private final boolean otherFlag;
    private final PictureVo[] pictures;
    private final CountDownLatch latch;

    private LatchArrayRunnable(final String[] strings,
            final int index, final boolean flag, final boolean otherFlag,
            final PictureVo[] pictures, final CountDownLatch latch) {
        this.strings = strings;
        this.index = index;
        this.flag = flag;
        this.otherFlag = otherFlag;
        this.pictures = pictures;
        this.latch = latch;
    }

    public static Runnable create(final String[] strings,
            final int index, final boolean flag, final boolean otherFlag,
            final PictureVo[] pictures, final CountDownLatch latch) {
        return new LatchArrayRunnable(strings, index, flag,
                otherFlag, pictures, latch);
    }

    /**
     * run takes no arguments, so this class is how the six values reach loadPicture on whichever
     * thread runs it.
     */
    @Override
    public void run() {
        CoreHelper.loadPicture(strings, index,
                flag, otherFlag, pictures, latch);
    }

}
