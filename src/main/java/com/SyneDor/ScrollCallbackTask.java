/*
 * Defers a scroll of the host's view to a point on a page, optionally animated, and skips it when
 * the host has no view yet.
 */
package com.SyneDor;

class ScrollCallbackTask implements Runnable {
    final DocumentHost host;
    final int page;
    final float x;
    final float y;
    final boolean animate;

    ScrollCallbackTask(DocumentHost host, int page, float x, float y, boolean animate) {
        this.host = host;
        this.page = page;
        this.x = x;
        this.y = y;
        this.animate = animate;
    }

    public void run() {
        if(this.host.view != null) {
            this.host.view.scrollToPageRect(this.page, this.x, this.y, this.animate);
        }

    }
}
