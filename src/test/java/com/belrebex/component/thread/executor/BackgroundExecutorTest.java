/*
 * Runs BackgroundExecutor tasks under Robolectric and records which callbacks reach the main
 * thread and in what order. Recorder serves as both the task and the callback and uses latches so
 * that a test can hold the worker and know when it has started or done its work. awaitMain then
 * lets the main looper deliver what the worker posted. Further tests cover a thrown exception,
 * cancelling by group through TaskCanceller, a runnable that runs only once, and a timeout.
 */
package com.belrebex.component.thread.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.component.thread.task.TaskCanceller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackgroundExecutorTest {

    /**
     * calls is synchronized because the worker thread and the main looper may both add to it.
     */
    private static class Recorder extends TaskCallback<String> {
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        /**
         * started opens when doBackground begins, release lets a blocking test free the worker,
         * and worked opens after the progress report, just before the result or the throw.
         */
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch worked = new CountDownLatch(1);
        boolean block;
        Exception failure;

        @Override
        public String doBackground() throws Exception {
            started.countDown();
            if (block) {
                // The wait is bounded at 5 s so that a test which never releases the worker cannot
                // hang; its result is ignored.
                release.await(5, TimeUnit.SECONDS);
            }
            progress(1, 2);
            // This opens before the result is returned, so awaitMain still has to wait for the
            // result to be posted.
            worked.countDown();
            if (failure != null) {
                throw failure;
            }
            return "result";
        }

        @Override
        public void onBeforeCall() {
            calls.add("before");
        }

        @Override
        public void onProgress(long current, long total, Object... extra) {
            calls.add("progress " + current + "/" + total);
        }

        @Override
        public void onComplete(String result) {
            calls.add("complete " + result);
        }

        @Override
        public void onException(Throwable throwable) {
            calls.add("exception " + throwable.getClass().getSimpleName());
        }

        @Override
        public void onCancelled() {
            calls.add("cancelled");
        }

        @Override
        public void onAfterCall() {
            calls.add("after");
        }
    }

    /**
     * Waits for the worker to pass worked, sleeps 100 ms so its final post reaches the main queue,
     * then idles the main looper so the queued callbacks run before the assertions.
     */
    private static void awaitMain(CountDownLatch latch) throws InterruptedException {
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // let the worker post its answer, then run what the main looper holds
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callbacksComeOnTheMainThreadInOrder() throws Exception {
        Recorder recorder = new Recorder();
        new BackgroundExecutor<>(recorder, recorder).setTag("t").setGroup("g").execute();
        awaitMain(recorder.worked);
        // Progress, completion and the before and after hooks all arrive in this order on the main
        // looper.
        assertEquals(java.util.Arrays.asList("before", "progress 1/2", "complete result", "after"), recorder.calls);
    }

    @Test
    public void aFailureGoesToOnException() throws Exception {
        Recorder recorder = new Recorder();
        recorder.failure = new IllegalStateException("no");
        new BackgroundExecutor<>(recorder, recorder).execute();
        awaitMain(recorder.worked);
        // The exception takes the place of onComplete, and onAfterCall still runs.
        assertEquals(java.util.Arrays.asList("before", "progress 1/2", "exception IllegalStateException", "after"), recorder.calls);
    }

    @Test
    public void cancellingAGroupDropsTheResult() throws Exception {
        Recorder recorder = new Recorder();
        recorder.block = true;
        // setCancelable(false) does not stop a group cancel: the count below includes this task,
        // and its outcome is replaced by onCancelled.
        new BackgroundExecutor<>(recorder, recorder).setGroup("screen").setCancelable(false).execute();
        assertTrue(recorder.started.await(5, TimeUnit.SECONDS));
        // cancel answers how many tasks matched: none in "other" and this one in "screen".
        assertEquals(0, TaskCanceller.INSTANCE.cancel(TaskCanceller.BY_GROUP, "other"));
        assertEquals(1, TaskCanceller.INSTANCE.cancel(TaskCanceller.BY_GROUP, "screen"));
        // The worker is released only after cancelling, so its progress and result are produced
        // but never reach the callback list.
        recorder.release.countDown();
        awaitMain(recorder.worked);
        assertEquals(java.util.Arrays.asList("before", "cancelled", "after"), recorder.calls);
    }

    @Test
    public void aTaskRunsOnceHoweverOftenItIsStarted() throws Exception {
        final int[] runs = {0};
        final CountDownLatch done = new CountDownLatch(1);
        // The static execute already starts the runnable, and submit on the same executor must not
        // run it a second time.
        BackgroundExecutor<Void> executor = BackgroundExecutor.execute(() -> {
            synchronized (runs) {
                runs[0]++;
            }
            done.countDown();
        });
        executor.setTag("MailManager").setName("getBindEmail").submit();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The extra 100 ms gives a second run time to happen before the count is checked.
        Thread.sleep(100);
        assertEquals(1, runs[0]);
    }

    @Test
    public void aTaskPastItsTimeoutReportsATimeout() throws Exception {
        Recorder recorder = new Recorder();
        recorder.block = true;
        // The worker stays blocked while the main looper's clock is moved 61 s forward, which
        // fires the timeout before any result exists.
        new BackgroundExecutor<>(recorder, recorder).setTimeout(1).execute();
        assertTrue(recorder.started.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        recorder.release.countDown();
        // Index 0 is "before"; nothing else can come first because the worker is still blocked, so
        // the timeout is at 1 and onAfterCall at 2.
        assertEquals("exception " + TimeoutException.class.getSimpleName(), recorder.calls.get(1));
        assertEquals("after", recorder.calls.get(2));
    }
}
