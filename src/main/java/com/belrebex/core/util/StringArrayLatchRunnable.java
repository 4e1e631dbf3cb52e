/*
 * Runnable that calls CoreHelper.encodePictureBase64 with two string arrays, an index and a
 * CountDownLatch, all captured at creation and passed on unchanged.
 */
package com.belrebex.core.util;

import java.util.concurrent.CountDownLatch;

final class StringArrayLatchRunnable implements Runnable {

    private final String[] strings;
    private final int index;
    /**
     * Both arrays and the latch are held by reference, so the creator sees any elements the callee
     * writes and shares the latch's state.
     */
    private final String[] otherStrings;
    private final CountDownLatch latch;

    private StringArrayLatchRunnable(final String[] strings,
            final int index, final String[] otherStrings,
            final CountDownLatch latch) {
        this.strings = strings;
        this.index = index;
        this.otherStrings = otherStrings;
        this.latch = latch;
    }

    public static Runnable create(final String[] strings,
            final int index, final String[] otherStrings,
            final CountDownLatch latch) {
        return new StringArrayLatchRunnable(strings, index,
                otherStrings, latch);
    }

    @Override
    public void run() {
        CoreHelper.encodePictureBase64(strings, index,
                otherStrings, latch);
    }

}
