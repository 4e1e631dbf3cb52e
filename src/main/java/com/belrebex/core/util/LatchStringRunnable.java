/*
 * Runnable that, when run, calls CoreHelper.awaitPaths with the CountDownLatch, String array and
 * DataListener captured by create.
 */
package com.belrebex.core.util;

import java.util.concurrent.CountDownLatch;

final class LatchStringRunnable implements Runnable {

    private final CountDownLatch latch;
    /**
     * The array is kept by reference and not copied, so awaitPaths reads whatever other code has
     * written into it.
     */
    private final String[] strings;
    private final DataListener callback;

    private LatchStringRunnable(final CountDownLatch latch,
            final String[] strings, final DataListener callback) {
        this.latch = latch;
        this.strings = strings;
        this.callback = callback;
    }

    public static Runnable create(final CountDownLatch latch,
            final String[] strings, final DataListener callback) {
        return new LatchStringRunnable(latch, strings, callback);
    }

    @Override
    public void run() {
        CoreHelper.awaitPaths(latch, strings, callback);
    }

}
