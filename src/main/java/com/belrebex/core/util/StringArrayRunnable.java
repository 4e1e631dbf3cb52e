/*
 * Runnable that passes the captured String array and DataListener to CoreHelper.deliverPaths when
 * run.
 */
package com.belrebex.core.util;

final class StringArrayRunnable implements Runnable {

    private final String[] strings;
    private final DataListener callback;

    private StringArrayRunnable(final String[] strings,
            final DataListener callback) {
        this.strings = strings;
        this.callback = callback;
    }

    public static Runnable create(final String[] strings,
            final DataListener callback) {
        return new StringArrayRunnable(strings, callback);
    }

    /**
     * Unlike LatchStringRunnable, it holds no latch, so nothing is awaited before delivery.
     */
    @Override
    public void run() {
        CoreHelper.deliverPaths(strings, callback);
    }

}
