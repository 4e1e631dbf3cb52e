package com.belrebex.component.thread.task;

import com.belrebex.component.thread.executor.BackgroundExecutor;

/**
 * Cancels the tasks of BackgroundExecutor that have not finished, chosen by tag or group.
 */
public enum TaskCanceller {
    INSTANCE;

    /** Cancel every task. */
    public static final int BY_ALL = 0;
    /** Cancel the tasks whose tag is the key. */
    public static final int BY_TAG = 1;
    /** Cancel the tasks whose group is the key. */
    public static final int BY_GROUP = 2;

    /**
     * Cancels the matching tasks: one not yet started never runs, one running is interrupted
     * only if it was made cancelable; either way its callback gets onCancelled instead of a
     * result.
     *
     * @return how many tasks were cancelled
     */
    public int cancel(int mode, String key) {
        return BackgroundExecutor.cancel(mode, key);
    }
}
