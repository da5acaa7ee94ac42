/*
 * Base fill whose paint and draw methods do nothing here (createPaint returns null), so subclasses
 * supply the drawing. Its one working method maps a fill mode plus an optional colorize filter to
 * a color matrix filter, which subclasses such as ImageElement apply to their paint.
 */
package com.quaviza.drawing;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.graphics.FilterCanvas;

public class Fill {
    /**
     * When true, ShapeLayerElement.resolveFill reports the parent's fill instead of this one, if a
     * parent exists.
     */
    public boolean clipEnabled = false;
    public Fill() {
        super();
    }
    public Paint createPaint(RectF bounds, int alphaSource, ColorMatrixColorFilter colorize) {
        return null;
    }
    public void draw(FilterCanvas canvas, RectF bounds) {
    }
    public void drawClipped(FilterCanvas canvas, RectF bounds, Path clip) {
    }
    public void drawClippedAlpha(FilterCanvas canvas, RectF bounds, Path clip, int alphaSource) {
    }
    /**
     * Returns no filter for FILL_NONE or FILL_NORMAL without colorize. Otherwise each channel is
     * scaled by v and offset by alpha. FILL_DARKEN scales to 60% and FILL_DARKEN_LESS to 80%.
     * FILL_LIGHTEN keeps 60% and adds round(255 × 0.4) = 102, so 0 becomes 102 and 255 stays 255;
     * FILL_LIGHTEN_LESS keeps 80% and adds 51.
     * Any other value is the identity, leaving only colorize.
     */
    public ColorFilter createColorFilter(int alphaSource, ColorMatrixColorFilter colorize) {
        ColorFilter c = null;
        int alpha = 255;
        // Scale factor shared by FILL_DARKEN and FILL_LIGHTEN; the LESS modes raise it to 0.8 and
        // other modes to 1.
        float v = 0.6f;
        // A non-null colorize forces a matrix even for FILL_NONE and FILL_NORMAL; only its
        // presence matters, since its own matrix is never read.
        if ((alphaSource == PathFigure.FILL_NONE || alphaSource == PathFigure.FILL_NORMAL) && colorize == null)
        {
            c = null;
        }
        else
        {
            if (alphaSource == PathFigure.FILL_DARKEN)
            {
                alpha = 0;
            }
            else if (alphaSource == PathFigure.FILL_DARKEN_LESS)
            {
                v = 0.8f;
                alpha = 0;
            }
            else if (alphaSource == PathFigure.FILL_LIGHTEN)
            {
                alpha = Math.round(255f * (1 - v));
            }
            else if (alphaSource == PathFigure.FILL_LIGHTEN_LESS)
            {
                v = 0.8f;
                alpha = Math.round(255f * (1 - v));
            }
            else {
                v = 1.0f;
                alpha = 0;
            }
            // The last row keeps source alpha unchanged, so the modes change only RGB.
            ColorMatrix cm = new ColorMatrix(new float[] {
                v, 0, 0, 0, alpha,
                0, v, 0, 0, alpha,
                0, 0, v, 0, alpha,
                0, 0, 0, 1f, 0
            });
            if (colorize != null)
            {
                // Post-concatenation applies after the mode matrix and maps each channel c to 0.5c
                // + 128: black becomes 128 and white 255.5, clamped to 255, so colorized output
                // stays in the upper half.
                cm.postConcat(new ColorMatrix(new float[] {
                    0.5f, 0, 0, 0, 128f,
                    0, 0.5f, 0, 0, 128f,
                    0, 0, 0.5f, 0, 128f,
                    0, 0, 0, 1f, 0
                }));
            }
            c = new ColorMatrixColorFilter(cm);
        }
        return c;
    }
}
