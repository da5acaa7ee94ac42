/*
 * One legend entry built by ChartData2.buildPoints; the defaults remain until that method assigns
 * the fields.
 */
package com.quaviza.chart.model;

import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LineStyle;

/**
 * Plot data for a point.
 *
 */
public class PointData {
    public int order = -1;

    public Fill marker = null;

    public LineStyle labelFormat = null;
    public String text = "";

    public int type = -2;

}
