package com.belrebex.component.thread.executor;

import android.os.Handler;
import android.os.Looper;

import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.component.thread.task.TaskCanceller;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app's background work on a shared pool of worker threads.
 * <p>
 * A plain Runnable runs at once with execute(Runnable) (or post(Runnable), which keeps the order
 * of the posted work). create/of/submit make a task that runs when execute(), start() or submit()
 * is called; the labels set on the way (tag, group, name, ...) let TaskCanceller find it. A task
 * with a TaskCallback reports to it on the main thread. A task runs once, however often it is
 * started.
 *
 * @param <Result> what the task hands to its callback
 */
public class BackgroundExecutor<Result> {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new NamedThreadFactory("bg"));
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(new NamedThreadFactory("bg-serial"));
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<BackgroundExecutor<?>> RUNNING = new ArrayList<>();

    private final Callable<Result> task;
    private final TaskCallback<Result> callback;
    private ExecutorService executor = POOL;
    private String tag = "";
    private String group = "";
    private String name = "";
    private String roomId = "";
    private int level;
    private int timeout;
    private boolean cancelable = true;
    private boolean started;
    private volatile boolean cancelled;
    private volatile boolean finished;
    private Future<?> future;

    /**
     * A task whose work is task.doBackground() and whose answers go to callback (usually the
     * same object).
     */
    public BackgroundExecutor(final TaskCallback<Result> task, TaskCallback<Result> callback) {
        this(task::doBackground, callback);
    }

    private BackgroundExecutor(Callable<Result> task, TaskCallback<Result> callback) {
        this.task = task;
        this.callback = callback;
    }

    // ---- making tasks ----

    /**
     * Runs the runnable on the pool now. The returned task may still be labelled; starting it
     * again does nothing.
     */
    public static BackgroundExecutor<Void> execute(Runnable runnable) {
        BackgroundExecutor<Void> executor = create(runnable);
        executor.start();
        return executor;
    }

    public static BackgroundExecutor<Void> runInBackground(Runnable runnable) {
        return execute(runnable);
    }

    /**
     * Runs the runnable after the work posted before it, one at a time.
     */
    public static BackgroundExecutor<Void> post(Runnable runnable) {
        BackgroundExecutor<Void> executor = create(runnable);
        executor.executor = SERIAL;
        executor.start();
        return executor;
    }

    /**
     * A task of the runnable that runs when started.
     */
    public static BackgroundExecutor<Void> create(final Runnable runnable) {
        return new BackgroundExecutor<>(() -> {
            runnable.run();
            return null;
        }, null);
    }

    public static BackgroundExecutor<Void> of(Runnable runnable) {
        return create(runnable);
    }

    /**
     * A task of the callable that reports to the callback (which may be null) when started.
     */
    public static <R> BackgroundExecutor<R> submit(Callable<R> callable, TaskCallback<R> callback) {
        return new BackgroundExecutor<>(callable, callback);
    }

    // ---- labels ----

    public BackgroundExecutor<Result> setTag(String tag) {
        this.tag = tag == null ? "" : tag;
        return this;
    }

    public BackgroundExecutor<Result> setGroup(String group) {
        this.group = group == null ? "" : group;
        return this;
    }

    public BackgroundExecutor<Result> group(String group) {
        return setGroup(group);
    }

    public BackgroundExecutor<Result> setName(String name) {
        this.name = name == null ? "" : name;
        return this;
    }

    public BackgroundExecutor<Result> name(String name) {
        return setName(name);
    }

    public BackgroundExecutor<Result> id(String id) {
        return setName(id);
    }

    public BackgroundExecutor<Result> setTaskName(String taskName) {
        return setName(taskName);
    }

    public BackgroundExecutor<Result> setTaskLevel(int level) {
        this.level = level;
        return this;
    }

    public BackgroundExecutor<Result> setRoomId(String roomId) {
        this.roomId = roomId == null ? "" : roomId;
        return this;
    }

    /**
     * Minutes the work may take (the mail screens give 1 for a mail's content, 2 for a send or an
     * attachment); past that it is interrupted and the callback gets a TimeoutException. 0 means no limit.
     */
    public BackgroundExecutor<Result> setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Whether cancelling may interrupt the work while it runs. Not cancelable work runs to its
     * end, but its result is dropped once it is cancelled.
     */
    public BackgroundExecutor<Result> setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    // ---- running ----

    public void execute() {
        start();
    }

    public void submit() {
        start();
    }

    /**
     * Starts the task unless it was started or cancelled before.
     */
    public synchronized void start() {
        if (started || cancelled) {
            return;
        }
        started = true;
        synchronized (RUNNING) {
            RUNNING.add(this);
        }
        if (callback != null) {
            runOnMain(callback::onBeforeCall);
        }
        future = executor.submit(this::run);
        if (timeout > 0) {
            MAIN.postDelayed(() -> {
                synchronized (this) {
                    if (finished || cancelled) {
                        return;
                    }
                    cancelled = true;
                    future.cancel(true);
                }
                if (callback != null) {
                    callback.setCancelled(true);
                }
                remove();
                if (callback != null) {
                    callback.onException(new TimeoutException("task " + name + " took over " + timeout + " min"));
                    callback.onAfterCall();
                }
            }, TimeUnit.MINUTES.toMillis(timeout));
        }
    }

    private void run() {
        Result result = null;
        Throwable error = null;
        try {
            result = task.call();
        } catch (Throwable t) {
            error = t;
        }
        finished = true;
        remove();
        if (callback == null) {
            if (error != null && !cancelled) {
                error.printStackTrace();
            }
            return;
        }
        final Result finalResult = result;
        final Throwable finalError = error;
        runOnMain(() -> {
            if (cancelled) {
                return;
            }
            if (finalError != null) {
                callback.onException(finalError);
            } else {
                callback.onComplete(finalResult);
            }
            callback.onAfterCall();
        });
    }

    /**
     * Cancels this task; see TaskCanceller.
     *
     * @return false when it had already finished or been cancelled
     */
    public boolean cancel() {
        synchronized (this) {
            if (finished || cancelled) {
                return false;
            }
            cancelled = true;
            if (future != null) {
                future.cancel(cancelable);
            }
        }
        remove();
        if (callback != null) {
            callback.setCancelled(true);
            runOnMain(() -> {
                callback.onCancelled();
                callback.onAfterCall();
            });
        }
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Cancels the started, unfinished tasks that match; used by TaskCanceller.
     */
    public static int cancel(int mode, String key) {
        List<BackgroundExecutor<?>> matching = new ArrayList<>();
        synchronized (RUNNING) {
            for (BackgroundExecutor<?> executor : RUNNING) {
                if (mode == TaskCanceller.BY_ALL
                        || (mode == TaskCanceller.BY_TAG && executor.tag.equals(key))
                        || (mode == TaskCanceller.BY_GROUP && executor.group.equals(key))) {
                    matching.add(executor);
                }
            }
        }
        int count = 0;
        for (BackgroundExecutor<?> executor : matching) {
            if (executor.cancel()) {
                count++;
            }
        }
        return count;
    }

    private void remove() {
        synchronized (RUNNING) {
            RUNNING.remove(this);
        }
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, prefix + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
