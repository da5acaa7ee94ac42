package com.quaviza.chart.model;

/**
 * Rectangle of points (x, y, width, height).
 *
 */
public class Bounds {
    /**
     * All four fields start as NaN until assigned, so an unset rectangle equals nothing.
     */
    public float x = Float.NaN;
    public float y = Float.NaN;
    public float w = Float.NaN;
    public float height = Float.NaN;
}
