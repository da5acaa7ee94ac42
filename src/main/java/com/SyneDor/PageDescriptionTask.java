/*
 * Builds the view's content description from the one-based page number and the page text, then
 * posts SetDescriptionTask to apply it on the view's handler.
 */
package com.SyneDor;

class PageDescriptionTask implements Runnable {
    final DocumentView view;

    PageDescriptionTask(DocumentView view) {
        this.view = view;
    }

    public void run() {
        this.view.pageDescription = "\u7b2c" + (this.view.currentPage + 1) + "\u9875\u3002" + this.view.document.getPageText(this.view.currentPage);
        this.view.mHandler.post(new SetDescriptionTask(this));
    }
}
