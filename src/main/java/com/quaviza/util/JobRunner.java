/*
 * Runs one BackgroundJob at a time: submit cancels any previous task, allowing it to be
 * interrupted, before starting a new JobTask, and cancel stops and forgets the current task.
 */
package com.quaviza.util;

public class JobRunner {
    JobTask currentTask = null;

    public void submit(BackgroundJob job) {
        if (job != null) {
            if (currentTask != null) {
                currentTask.cancel(true);
            }
            currentTask = new JobTask(this);
            currentTask.execute(job);
        }
    }

    public void cancel() {
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = null;
    }
}
