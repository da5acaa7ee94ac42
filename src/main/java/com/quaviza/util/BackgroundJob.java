/*
 * Base for work run off the main thread: a subclass implements run, then notifyListener passes
 * status and the job itself to callback when one is set.
 */
package com.quaviza.util;

public abstract class BackgroundJob {
    // set to 1 when the job was cancelled
    public int status = 0;
    public JobListener callback = null;
    protected boolean reportProgress = false;

    protected void notifyListener() {
        if (callback != null) {
            callback.onJobFinished(status, this);
        }

    }

    protected abstract void run();
}
