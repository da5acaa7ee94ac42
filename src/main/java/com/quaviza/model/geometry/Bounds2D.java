package com.quaviza.model.geometry;

/**
 * A rectangle in double precision (EMUs in the shape converter): its edges and their spans.
 */
public class Bounds2D {
    public double minX = 0;
    public double minY = 0;
    public double maxX = 0;
    public double maxY = 0;

    public double getWidth() {
        return this.maxX - this.minX;
    }

    public double getHeight() {
        return this.maxY - this.minY;
    }
}
