package com.belrebex.qoffice.biz.main;

/**
 * Runnable whose only job is owner.callHotlines(); that call runs on whatever thread runs this.
 */
final class CallHotlinesRunnable implements Runnable {
    private final MainActivity owner;

    private CallHotlinesRunnable(final MainActivity owner) {
        this.owner = owner;
    }

    public static Runnable create(final MainActivity owner) {
        return new CallHotlinesRunnable(owner);
    }

    @Override
    public void run() {
        owner.callHotlines();
    }
}
