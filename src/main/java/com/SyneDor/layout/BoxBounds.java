/*
 * Plain mutable box geometry: position, size, scale, padding, page span and a wrap flag; new boxes
 * start visible.
 */
package com.SyneDor.layout;

import android.graphics.RectF;

public class BoxBounds {
    public float x;
    public float y;
    public boolean wrapped;
    public boolean visible;
    public float height;
    public float width;
    public float scale;
    public RectF padding;
    public int endPage;
    public int startPage;

    public BoxBounds() {
        this.visible = true;
    }
}
