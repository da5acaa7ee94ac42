/*
 * Styling for one point of a ChartSeries, linked to its owner, with no fill or border and width 0
 * until assigned.
 */
package com.quaviza.chart.model;

import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LineStyle;

public class SeriesPoint {

    final ChartSeries series;
    public String label;

    public Fill fill;
    public LineStyle stroke;
    public float width;

    public SeriesPoint(ChartSeries owner) {
        series = owner;
        fill = null;
        stroke = null;
        width = 0;
    }

}
