/*
 * Opens the host's document with its stored password under the host's lock, then reports the
 * outcome to the host and its listener.
 */
package com.SyneDor;

import com.quaviza.error.ErrorCode;

class DocOpenTask implements Runnable {
    final DocumentHost host;
    final String path;

    DocOpenTask(DocumentHost host, String path) {
        this.host = host;
        this.path = path;
    }

    public void run() {
        synchronized(this.host) {
            try {
                this.host.document.open(this.host.password, this.path);
            } catch (Throwable e) {
                // The finally block still runs after this return, so the password callback and the
                // failed check also happen after an exception.
                DocumentHost.onOpenException(this.host, e);
                return;
            } finally {
                if(this.host.mActivity != null) {
                    // Posted through the host's handler, so the password result reaches the
                    // listener on that handler's thread, and only when an activity is set.
                    this.host.handler.post(new ValidPassCallbackTask(this));
                }

                if(this.host.document.failed) {
                    if(this.host.mListener != null) {
                        ErrorCode errorCode = this.host.document.getErrorCode();
                        DocumentHost.notifyOpenError(this.host, errorCode);
                        this.host.reportError(errorCode, "doOpenBook:OpenFailed");
                    }

                    // a failed open ends here, also swallowing any exception raised above
                    return;
                }
            }
        }
    }
}
