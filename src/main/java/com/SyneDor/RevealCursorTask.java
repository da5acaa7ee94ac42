/*
 * Asks the view's listener to bring the cursor rectangle into view; nothing happens when the view
 * returns no cursor rect.
 */
package com.SyneDor;

import android.graphics.Rect;

class RevealCursorTask implements Runnable {
    final DocumentView view;

    RevealCursorTask(DocumentView view) {
        this.view = view;
    }

    public void run() {
        Rect ctm = view.getCursorRect(false);
        if(ctm != null) {
            view.listener.onRevealCursor(ctm, true);
        }

    }
}
