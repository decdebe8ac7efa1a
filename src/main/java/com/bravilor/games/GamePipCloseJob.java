/*
 * Hands PipCloseManager.execute a DispatchingCallback that holds this service and its
 * JobParameters. onStartJob returns true, which tells JobScheduler the work goes on after the
 * method returns. onStopJob returns true, which asks for the job to be rescheduled.
 */
package com.bravilor.games;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.bridge.DispatchingCallback;
import app.bridge.PipCloseManager;

public final class GamePipCloseJob extends JobService {
    public static final int JOB_FLAGS = 0;

    @Override
    public final boolean onStartJob(JobParameters jobParameters) {
        DispatchingCallback dispatchingCallback = new DispatchingCallback(this, 0, jobParameters);
        PipCloseManager.execute(this, dispatchingCallback);
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters jobParameters) {
        return true;
    }
}
