/*
 * Label and styling data for one TrendLine, linked to its owner, with an empty name and no fill,
 * border or detail bounds until set.
 */
package com.quaviza.chart.model;

import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LineStyle;

public class TrendLineData {

    final TrendLine owner;

    public String name;
    public Fill fill;
    public LineStyle stroke;
    public Bounds details;

    public TrendLineData(TrendLine owner) {
        this.owner = owner;
        this.name = "";
        this.fill = null;
        this.stroke = null;
        this.details = null;
    }

}
