/*
 * Draws one selection handle bitmap and tests touches against it. The handle is drawn centered on
 * position.x with its top at position.y, while bounds, set through updateBounds, is the touch
 * area. Drawing, bounds and hit tests do nothing until a bitmap is set.
 */
package com.SyneDor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class SelectionHandle {
    private Bitmap handleBitmap = null;
    public RectF bounds;
    public PointF position = null;
    public Paint paint;
    private int topOffset = 0;
    private int bottomOffset = 50;
    public PointF anchor = null;
    private int side = 1;
    /**
     * Static, so every handle shares the last touch offset set by hitTest.
     */
    public static int yOffset = -50;

    public SelectionHandle() {
        this.paint = new Paint();
        this.paint.setColor(Color.GRAY);
        this.bounds = new RectF();
        this.position = new PointF();
        this.anchor = new PointF();
    }

    public void setBitmap(Bitmap bmp) {
        this.handleBitmap = bmp;
    }

    public void setSide(boolean bStart) {
        // 1 marks the start handle and 2 the end handle.
        this.side = bStart?1:2;
    }

    public int getSide() {
        return this.side;
    }

    public void reset() {
        // Float.MAX_VALUE moves the handle far outside any visible area, and the empty bounds make
        // hitTest fail until updateBounds runs again.
        this.position.y = 3.4028235E38F;
        this.position.x = 3.4028235E38F;
        this.bounds.setEmpty();
    }

    public void setPosition(float x, float y) {
        this.position.set(x, y);
    }

    public void updateBounds(RectF rect) {
        if(this.handleBitmap != null && !this.handleBitmap.isRecycled()) {
            this.bounds.set(rect);
            int width = this.handleBitmap.getWidth();
            // For example, a rect at left 100 with a 40-pixel-wide bitmap gives bounds from 80 to
            // 120, extended below by the bitmap height; the width is halved with integer division.
            this.bounds.left -= (float)(width / 2);
            this.bounds.right = this.bounds.left + (float)width;
            this.bounds.bottom += (float)this.handleBitmap.getHeight();
        }
    }

    public void draw(Canvas canvas) {
        if(this.handleBitmap != null && !this.handleBitmap.isRecycled()) {
            int width = this.handleBitmap.getWidth();
            canvas.drawBitmap(this.handleBitmap, this.position.x - (float)(width / 2), this.position.y, this.paint);
        }

    }

    public boolean hitTest(float x, float y) {
        boolean result = false;
        if(this.handleBitmap != null && !this.handleBitmap.isRecycled() && this.bounds.contains(x, y)) {
            // remember how far below the handle's anchor the touch landed
            yOffset = 0;
            if(y > this.position.y) {
                // For example, position.y 200 and a touch at 230 give -35; a touch at or above
                // position.y leaves 0.
                yOffset = (int)(this.position.y - y - 5.0F);
            }

            result = true;
        }

        return result;
    }

    public int getYOffset() {
        return yOffset;
    }
}
