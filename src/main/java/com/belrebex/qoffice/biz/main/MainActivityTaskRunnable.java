package com.belrebex.qoffice.biz.main;

/**
 * Runnable whose only job is owner.dialHotlines(); that call runs on whatever thread runs this.
 */
final class MainActivityTaskRunnable implements Runnable {
    private final MainActivity$5 owner;

    private MainActivityTaskRunnable(final MainActivity$5 owner) {
        this.owner = owner;
    }

    public static Runnable create(final MainActivity$5 owner) {
        return new MainActivityTaskRunnable(owner);
    }

    @Override
    public void run() {
        owner.dialHotlines();
    }
}
