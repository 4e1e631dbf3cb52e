package com.belrebex.qoffice.biz.friends.data.impl;

import com.belrebex.core.util.DataCallback2;

/**
 * Wraps a callback and flag so that MobileRegisterCallback.deliverResult can run later on whatever
 * thread executes this Runnable.
 */
final class DeferredCallRunnable implements Runnable {
    private final DataCallback2 task;
    private final boolean force;

    private DeferredCallRunnable(DataCallback2 task, boolean force) {
        this.task = task;
        this.force = force;
    }

    public static Runnable create(DataCallback2 task, boolean force) {
        return new DeferredCallRunnable(task, force);
    }

    @Override
    public void run() {
        MobileRegisterCallback.deliverResult(task, force);
    }
}
