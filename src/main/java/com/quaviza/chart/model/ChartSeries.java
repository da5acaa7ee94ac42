/*
 * Holds one chart series: key, name, caption, per-item maps, marker dataset, order, layer, type
 * code and an array of SeriesPoint styling read by position. isLineType() and the order decide,
 * through getSymbol(), which PointMarker shape the series uses unless an override is set. Setters
 * keep the passed maps, lists and arrays by reference.
 */
package com.quaviza.chart.model;

import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LineStyle;

import java.util.ArrayList;
import java.util.HashMap;

public class ChartSeries {

    public String key;
    public String name;

    private String caption = null;
    private HashMap labels = null;
    private HashMap values = null;
    private HashMap colors = null;
    private HashMap tooltips = null;

    private Dataset marker = null;
    /**
     * -2 means no override is set, so getSymbol() derives the shape from the type and the order.
     */
    private int symbolOverride = -2;

    private int order = 0;
    private int layer = 0;
    private int type = 0;

    private SeriesPoint points[] = null;

    private ArrayList entries = null;
    private LabelData axis = null;

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getLayer() {
        return layer;
    }

    public void setMarker(Dataset dataset) {
        marker = dataset;
    }

    public Dataset getMarker() {
        return marker;
    }

    public void setLabels(HashMap map) {
        labels = map;
    }

    public HashMap getLabels() {
        return labels;
    }

    public void setValues(HashMap map) {
        values = map;
    }

    public HashMap getValues() {
        return values;
    }

    public void setColors(HashMap map) {
        colors = map;
    }

    public HashMap getColors() {
        return colors;
    }

    public void setTooltips(HashMap map) {
        tooltips = map;
    }

    public HashMap getTooltips() {
        return tooltips;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSymbolOverride(int override) {
        this.symbolOverride = override;
    }

    /**
     * Example: with no override, a type 7 series of order 13 gets 13 % 10 = 3, a type 1 series
     * gets -1, the bar shape, and an override of 5 is returned as is for any type.
     */
    public int getSymbol() {
        return symbolOverride == -2 ? !isLineType() ? -1 : PointMarker.cycleIndex(getOrder()) : symbolOverride;
    }

    /**
     * Only type codes 7, 8, 11 and 12 count as line types; any other code, including the default
     * 0, gives false.
     */
    public boolean isLineType() {
        boolean retval = false;

        switch(type) {
            case 7:
            case 8:
            case 11:
            case 12:
                retval = true;
                break;
            default:
        }

        return retval;
    }

    public void setPoints(SeriesPoint[] points) {
        this.points = points;
    }

    /**
     * A position out of range falls back to the first point's fill, unlike getStroke() and
     * getWidth(); with a null or empty array the result is null.
     */
    public Fill getFill(int position) {
        return (points != null && position >= 0 && position < points.length) ? points[position].fill : ((points != null && points.length > 0) ? points[0].fill : null);
    }

    public LineStyle getStroke(int position) {
        return (points != null && position >= 0 && position < points.length) ? points[position].stroke : null;
    }

    /**
     * -1 marks a missing point, since a stored width starts at 0.
     */
    public float getWidth(int position) {
        return (points != null && position >= 0 && position < points.length) ? points[position].width : -1f;
    }

    public void setEntries(ArrayList entries) {
        this.entries = entries;
    }

    public ArrayList getEntries() {
        return entries;
    }

    public void setAxis(LabelData axis) {
        this.axis = axis;
    }

    public LabelData getAxis() {
        return axis;
    }

}
