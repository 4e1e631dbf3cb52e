package com.belrebex.qoffice.biz.login;

/**
 * A deferred task that calls finishIfAlive on the given callback when it runs.
 */
final class SplashRunnable implements Runnable {
    private final SplashActivity.SplashCallback task;

    private SplashRunnable(SplashActivity.SplashCallback callback) {
        this.task = callback;
    }

    public static Runnable create(SplashActivity.SplashCallback callback) {
        return new SplashRunnable(callback);
    }

    @Override
    public void run() {
        this.task.finishIfAlive();
    }
}
