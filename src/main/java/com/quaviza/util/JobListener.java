package com.quaviza.util;

/** Hears that a BackgroundJob finished: its status (1 when cancelled) and the job. */
public interface JobListener {
    int onJobFinished(int status, BackgroundJob job);
}
