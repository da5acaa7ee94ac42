package com.quaviza.chart.model;

import java.util.ArrayList;

/**
 * Display state for one plot: selection, highlight, bounds, layering depth, and points taken from
 * a ChartData source.
 */
public class PlotData {
    private boolean selected = false;
    private boolean highlighted = false;
    private Bounds bounds = null;

    private int mPos = 0;

    /**
     * Layers default to depth 16 until setDepth is called.
     */
    private int depth = 16;

    private ArrayList points;
    private ChartData source;

    public int color = 0xFF000000;      // opaque black

    public PlotData() {
    }
    
    public void setSource(ChartData data) { source = data; }

    public void setPosition(int mPos) { this.mPos = mPos; }

    public int getPosition() { return mPos; }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Mark this plot data for highlighted display.
     *
     * @param highlighted boolean, true if the plot node is to be made recognizably different from other nodes.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Specify a bounding area for this PlotData.
     *
     * @param bounds
     */
    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    public Bounds getBounds() {
        return bounds;
    }

    /**
     * Get total number of points in this PlotData object.
     *
     * @return the integer count of all points.
     */
    public int getPointCount() {
        // Stays 0 until update has loaded the points.
        int getAx = 0;
        try
        {
            getAx = points.size();
        }
        catch (NullPointerException e) { /* points has no entries */ }
        return getAx;
    }

    /**
     * Get point data for the indexed point within this PlotData object.
     *
     * @param index the integer index of points to get data for.
     * @return PointData pertaining to the index of points, null if index is out of range.
     */
    public PointData getPoint(int index) {
        PointData getAx = null;
        try
        {
            // Only an index outside the loaded points is mapped to null.
            getAx = (PointData) points.get(index);
        }
        catch (IndexOutOfBoundsException e) { /* index is out of range */ }
        return getAx;
    }

    /**
     * setDepth(), getDepth()
     * Set and get level of significance (used for layering).
     *
     * @param depth integer, significance of on-screen z-index layering for this plot data.
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }

    /**
     * Update the points of this plot data from its source data.
     *
     */
    public void update() {
        // setSource must be called first. The points are replaced by whatever the source returns,
        // without merging.
        points = source.getGridValues();
    }
}
