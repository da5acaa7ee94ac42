/*
 * Applies the description stored by PageDescriptionTask to the view; any exception is printed
 * rather than thrown.
 */
package com.SyneDor;

class SetDescriptionTask implements Runnable {
    final PageDescriptionTask task;

    SetDescriptionTask(PageDescriptionTask task) {
        this.task = task;
    }

    public void run() {
        try {
            this.task.view.setContentDescription(this.task.view.pageDescription);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
