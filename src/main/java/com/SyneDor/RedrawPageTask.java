/*
 * Redraws the view's current page and does nothing while no document is attached.
 */
package com.SyneDor;

class RedrawPageTask implements Runnable {
    final DocumentView view;

    RedrawPageTask(DocumentView view) {
        this.view = view;
    }

    public void run() {
        if(view.document != null) {
            view.document.redrawPage(view.currentPage);
        }

    }
}
