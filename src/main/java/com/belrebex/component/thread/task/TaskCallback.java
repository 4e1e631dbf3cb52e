package com.belrebex.component.thread.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A background task and the answers it gives, for BackgroundExecutor. doBackground runs on a
 * worker thread; every on... method runs on the main thread: onBeforeCall first, then
 * onComplete or onException (or onCancelled when the task was cancelled first), then onAfterCall.
 *
 * @param <Result> what doBackground hands to onComplete
 */
public abstract class TaskCallback<Result> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    /**
     * The work; runs off the main thread. The default does nothing and gives null.
     */
    public Result doBackground() throws Exception {
        return null;
    }

    public void onBeforeCall() {
    }

    public void onComplete(Result result) {
    }

    public void onException(Throwable throwable) {
    }

    public void onCancelled() {
    }

    public void onAfterCall() {
    }

    /**
     * Progress as onProgress receives it on the main thread.
     */
    public void onProgress(long current, long total, Object... extra) {
    }

    /**
     * Called by the work, from any thread, to report progress; onProgress gets it on the main
     * thread.
     */
    public void progress(final long current, final long total, final Object... extra) {
        if (cancelled) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onProgress(current, total, extra);
        } else {
            MAIN.post(() -> {
                if (!cancelled) {
                    onProgress(current, total, extra);
                }
            });
        }
    }

    /**
     * Set by the executor when the task is cancelled; progress is no longer reported then.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Called by the work when it knows how many items it is about to fetch.
     */
    public void onDownload(int count) {
    }
}
