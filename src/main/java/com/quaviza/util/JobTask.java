/*
 * AsyncTask adapter that calls a BackgroundJob's run on a worker thread and sets status to 1 if
 * the task was cancelled. It then notifies the listener either directly on that thread or, when
 * reportProgress is set, through publishProgress so that onProgressUpdate notifies it on the UI
 * thread.
 */
package com.quaviza.util;

import android.os.AsyncTask;

class JobTask extends AsyncTask {

    final JobRunner runner;

    JobTask(JobRunner runner) {
        this.runner = runner;
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        return runJob(objects);
    }

    protected Object[] runJob(Object... params) {
        BackgroundJob job = (BackgroundJob)params[0];
        if (job != null) {
            job.run();
        }
        // Cancellation is checked only after run returns, so a job cancelled midway still reaches
        // its listener, with status 1.
        if (isCancelled()) {
            job.status = 1;
        }
        if (!job.reportProgress) {
            job.notifyListener();
        }
        else {
            publishProgress(job);
        }
        return null;

    }

    @Override
    protected void onProgressUpdate(Object... params) {
        BackgroundJob job = (BackgroundJob)params[0];
        if (job != null) {
            if (isCancelled()) {
                job.status = 1;
            }
            job.notifyListener();
        }
    }
}
