package com.SyneDor;

class ToggleBlinkTask implements Runnable {
    final DocumentView view;

    ToggleBlinkTask(DocumentView view) {
        this.view = view;
    }

    public void run() {
        // Flips highlight visibility on each run; postInvalidate works from any thread.
        view.drawHighlight = !view.drawHighlight;
        view.postInvalidate();
        // the caret goes on blinking while it shows
        if(view.document.isContinuous()) {
            view.scheduleHide();
        }
    }
}
