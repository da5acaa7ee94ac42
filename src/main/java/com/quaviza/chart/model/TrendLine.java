/*
 * Describes a trend line: a type code from parseType(), name, period, backward count, fill,
 * border, order, and one attached TrendLineData built by setData().
 */
package com.quaviza.chart.model;

import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LineStyle;

public class TrendLine {

    public static int TYPE_EXPONENTIAL = 1;
    public static int TYPE_LINEAR = 2;
    public static int TYPE_LOGARITHMIC = 3;
    public static int TYPE_MOVING_AVERAGE = 4;
    public static int TYPE_POLYNOMIAL = 5;
    public static int TYPE_POWER = 6;

    /**
     * Matching ignores case, e.g. "Linear" gives 2; unmatched text gives 0, and value must not be
     * null because equalsIgnoreCase is called on it.
     */
    public static int parseType(String value) {
        int type = 0;
        if (value.equalsIgnoreCase("exp")) type = TYPE_EXPONENTIAL;
        else if (value.equalsIgnoreCase("linear")) type = TYPE_LINEAR;
        else if (value.equalsIgnoreCase("log")) type = TYPE_LOGARITHMIC;
        else if (value.equalsIgnoreCase("movingAvg")) type = TYPE_MOVING_AVERAGE;
        else if (value.equalsIgnoreCase("poly")) type = TYPE_POLYNOMIAL;
        else if (value.equalsIgnoreCase("power")) type = TYPE_POWER;
        return type;
    }

    public int type = 0;
    public String name = "";
    public int period = 0;
    public int backward = 0;
    public Fill fill = null;
    public LineStyle stroke = null;

    public TrendLineData data = null;
    public int order = 0;

    /**
     * Each call replaces data with a new TrendLineData linked back to this line.
     */
    public void setData(String name, Fill fill, LineStyle stroke, Bounds details) {
        data = new TrendLineData(this);
        data.name = name;
        data.fill = fill;
        data.stroke = stroke;
        data.details = details;
    }
}
