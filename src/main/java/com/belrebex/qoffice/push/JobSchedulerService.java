/*
 * Runs each scheduled job as a no-op that completes asynchronously. onStartJob posts the job's
 * parameters to a handler and reports work still pending; the handler then finishes the job
 * without rescheduling it.
 */
package com.belrebex.qoffice.push;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Message;

@TargetApi(21)
public class JobSchedulerService extends JobService {

    private Handler handler = new Handler(this::handleJobMessage);

    /**
     * Finishes the job carried in the message without rescheduling it.
     */
    final boolean handleJobMessage(Message m) {
        jobFinished((JobParameters) m.obj, false);
        return true;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        handler.sendMessage(Message.obtain(handler, 1, params));
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        // Removes every pending what=1 message, not only this job's; returning false asks the
        // system not to reschedule.
        handler.removeMessages(1);
        return false;
    }

}
