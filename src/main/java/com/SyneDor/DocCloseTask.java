/*
 * Closes the host's document at a path while holding the host's lock, the same lock DocOpenTask
 * holds while opening.
 */
package com.SyneDor;

class DocCloseTask implements Runnable {
    final DocumentHost host;
    final String path;

    DocCloseTask(DocumentHost host, String path) {
        this.host = host;
        this.path = path;
    }

    public void run() {
        synchronized(this.host) {
            DocumentHost.closeDocument(this.host, this.path);
        }
    }
}
