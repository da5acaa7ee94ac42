package com.quaviza.chart.model;

import com.quaviza.chart.view.PointLabel;
import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LineStyle;

/**
 * Value with additional values such as weight and shape.
 */
public class ValueItem {
    /**
     * Value, weight and level start at zero; shape, labelFormat and detail start null until
     * assigned.
     */
    public String name;
    public int index;
    public double value = 0;
    public Fill shape = null;
    public LineStyle labelFormat = null;
    public int level = 0;
    public float weight = 0;
    public PointLabel detail = null;
}
