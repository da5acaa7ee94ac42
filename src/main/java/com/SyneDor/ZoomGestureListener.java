/*
 * Applies pinch zoom to the document view. onScaleBegin records the base scale and scroll, stops
 * any fling and clears the stored focus. Each onScale then scales and shifts the scroll to keep
 * content under the fingers, and onScaleEnd unlocks and redraws, with listener callbacks at both
 * ends.
 */
package com.SyneDor;

import android.view.ScaleGestureDetector;

class ZoomGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    final DocumentView view;
    final Document document;

    ZoomGestureListener(DocumentView view, Document document) {
        this.view = view;
        this.document = document;
    }

    public boolean onScale(ScaleGestureDetector detector) {
        float scaleChange = 1.0F;
        float value;
        if(!Document.readOnly) {
            value = detector.getScaleFactor();
            float factor = this.view.scale;
            this.view.scale *= value;
            this.view.scale = Math.max(this.view.minZoom, Math.min(this.view.scale, this.view.maxZoom));
            // scaleChange is the step actually applied after clamping: scale 2, factor 2 and
            // maxZoom 3 give a new scale of 3, so the step is 1.5. Read-only documents keep 1, so
            // no scroll follows.
            scaleChange = this.view.scale / factor;
        }

        value = (float)this.view.getScrollX();
        float scrollBaseX = (float)this.view.getScrollY();
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        // keep the previous focus point in place while the scale changes
        if(this.view.lastScrollPosition != null && this.view.lastOffset != null) {
            // For example, scroll 100, a last focus of 200 and scaleChange 1.5 shift by 150. The
            // first onScale after begin skips this because the stored focus is null, and fit-width
            // mode suppresses the horizontal shift.
            float scrollX = (value + this.view.lastScrollPosition.floatValue()) * (scaleChange - 1.0F);
            float scrollY = (scrollBaseX + this.view.lastOffset.floatValue()) * (scaleChange - 1.0F);
            this.view.scrollClamped(Document.fitWidth ? 0.0F : scrollX, scrollY);
        }

        this.view.lastScrollPosition = Float.valueOf(focusX);
        this.view.lastOffset = Float.valueOf(focusY);
        return true;
    }

    public boolean onScaleBegin(ScaleGestureDetector detector) {
        this.view.lastScrollPosition = null;
        this.view.lastOffset = null;
        this.view.locked = true;
        this.view.scaleBase = this.view.scale;
        this.view.scrollXBase = (float)this.view.getScrollX();
        this.view.scrollYBase = (float)this.view.getScrollY();
        this.view.scroller.abortAnimation();
        this.view.scroller.forceFinished(true);
        this.view.listener.onScaleBegin(this.view.scale);
        return true;
    }

    public void onScaleEnd(ScaleGestureDetector detector) {
        this.view.locked = false;
        this.view.invalidate();
        this.view.listener.onScaleEnd(this.view.scale);
    }
}
