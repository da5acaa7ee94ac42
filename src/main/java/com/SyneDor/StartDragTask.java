/*
 * Starts a drag selection at the touch-down point after a long press, but only when a single
 * finger is down and the document is ready and idle.
 */
package com.SyneDor;

class StartDragTask implements Runnable {
    final DocumentView view;

    StartDragTask(DocumentView view) {
        this.view = view;
    }

    public void run() {
        if(!view.multiTouch && !view.document.isBusy() && view.document.isReady()) {
            view.document.setSelectionActive(true);
            view.document.setCursorVisible(false);
            float x = (float)view.getScrollX() + view.touchDownX;
            float y = (float)view.getScrollY() + view.touchDownY;
            view.currentPage = view.getPageIndexAt(y);
            // offset of the current page's top within the scrolled content
            float pageHeight = view.getPageHeight() * view.currentPage * view.scale;
            view.document.beginDrag(x, y - pageHeight, view.currentPage, true);
            view.longPressed = true;
        }

    }
}
