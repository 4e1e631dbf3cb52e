/*
 * Wraps a LoginNavigateRunnable so it can be posted as a plain Runnable; running it calls
 * finishIfAlive on the wrapped task.
 */
package com.belrebex.qoffice.biz.login;

final class SplashRunnable implements Runnable {
    private final LoginNavigateRunnable task;

    private SplashRunnable(LoginNavigateRunnable callback) {
        this.task = callback;
    }

    public static Runnable create(LoginNavigateRunnable callback) {
        return new SplashRunnable(callback);
    }

    @Override
    public void run() {
        this.task.finishIfAlive();
    }
}
