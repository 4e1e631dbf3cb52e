/*
 * Captures a DataListener and a force flag so MobileRegisterCallback.deliverResult can run later,
 * on whichever thread executes this Runnable. Instances are made only through create.
 */
package com.belrebex.qoffice.biz.friends.data.impl;

import com.belrebex.core.util.DataListener;

final class DeferredCallRunnable implements Runnable {
    private final DataListener task;
    private final boolean force;

    private DeferredCallRunnable(DataListener task, boolean force) {
        this.task = task;
        this.force = force;
    }

    public static Runnable create(DataListener task, boolean force) {
        return new DeferredCallRunnable(task, force);
    }

    @Override
    public void run() {
        MobileRegisterCallback.deliverResult(task, force);
    }
}
