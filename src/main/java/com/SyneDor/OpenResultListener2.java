/*
 * Handles the end of a background preload job. For any id other than 1 it reports whether the
 * password was found and, if it was, opens the job's temp file as docx.
 */
package com.SyneDor;

import android.os.Bundle;

import com.quaviza.util.BackgroundJob;
import com.quaviza.util.JobListener;

class OpenResultListener2 implements JobListener {
    final DocumentHost host;

    OpenResultListener2(DocumentHost host) {
        this.host = host;
    }

    public int onJobFinished(int id, BackgroundJob closure) {
        if(id != 1) {
            PreloadTask preloadTask = (PreloadTask)closure;
            Bundle data = new Bundle();
            data.putBoolean("validpass", preloadTask.found);
            if(this.host.mListener != null) {
                this.host.mListener.callbackAction(HostCallback.ACTION_VALID_PASS, data, null);
            }

            if(preloadTask.found) {
                this.host.openBook(preloadTask.tempFile, "docx");
            }

        }

        // Always returns 0, whatever the job id.
        return 0;
    }
}
