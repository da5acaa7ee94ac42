/*
 * Clears the view's highlight and tells its listener with a null, false change, but only when a
 * highlight is shown.
 */
package com.SyneDor;

class ClearPendingTask implements Runnable {
    final DocumentView view;

    ClearPendingTask(DocumentView view) {
        this.view = view;
    }

    public void run() {
        if(view.highlightShown) {
            view.highlightShown = false;
            view.listener.onHighlightChanged(null, false);
        }

    }
}
