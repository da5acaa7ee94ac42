package com.quaviza.chart.model;

import com.quaviza.util.FloatMath;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Common model for Chart Area display data.
 */
public class DrawingAreaData {
    public static String TAG = "CDrawingAreaData";

    private int type = 0;
    private int style = 0;
    private Dataset options = null;
    private boolean visible = false;
    private ValueLimits primaryLayout;
    private ArrayList items = new ArrayList();
    private String title;

    private Float[][] values;                   // working values, possibly stacked
    /**
     * Allocated only for stacked type and style pairs (see needsBaseline); while null,
     * getResolvedValue falls back to the working values.
     */
    private Float[][] originalValues;

    private ValueLimits secondaryLayout = null;
    /**
     * Parsed color values. They are allocated only when some item has a non-empty colors map, and
     * rows for items without colors stay null.
     */
    private Float[][] altValues;
    private float offsetX = 0;
    private float offsetY = 0;

    int padding = 0;
    int widthPercent = 50;

    private Categories axis;


    /**
     *
     * @param titleString The title of this area, also used as the key of its series group.
     */
    public void setTitle (String titleString)
    {
        title = titleString;
    }

    public String getTitle ()
    {
        return title;
    }

    public void setStyle (int styleType)
    {
        style = styleType;
    }
    public int getStyle ()
    {
        return style;
    }

    public void setType (int typeInt)
    {
        type = typeInt;
    }
    public int getType ()
    {
        return type;
    }

    public void setOptions (Dataset pDataset)
    {
        options = pDataset;
    }

    public Dataset getOptions()
    {
        return options;
    }

    /**
     * Set the visibility flag of this drawing area.
     *
     */
    public void setVisible (boolean dots)
    {
        this.visible = dots;
    }

    public void addItem (ChartSeries item)
    {
        if (items == null)
            items = new ArrayList();

        // Each item takes the area's type at the time it is added; a later setType leaves items
        // already added unchanged.
        item. setType(getType());
        items.add(item);
    }

    /**
     * Get the items (ChartSeries) for this drawing area.
     *
     * @return ArrayList of ChartSeries, all items in this drawing area.
     */
    @SuppressWarnings("unchecked")
    public ArrayList getItems ()
    {
        return items;
    }

    /**
     * Get the item at a given index; an index past the end gives the last item.
     *
     * @param i the zero-based index of the item to get.
     * @return ChartSeries, the item at i, or null if there is none.
     */
    public ChartSeries getItem (int i) {
        ChartSeries datum = null;
        try {
            // An index past the end is clamped to the last item. A negative index or an empty list
            // throws, and the exception is caught, giving null.
            int itCount = i >= items.size() ? items.size()-1 : i;
            datum = (ChartSeries) items.get(itCount);
        }
        catch (Exception e) { /*ignore*/}
        return datum;
    }

    public int getItemType (int i) {
        int itemType = -1;
        try {
            ChartSeries datum = getItem(i);
            if (datum != null)
                itemType = datum.getSymbol();
        }
        catch (IndexOutOfBoundsException e) {
        }
        return itemType;
    }

    @SuppressWarnings("unchecked")
    public int getItemCount ()
    {
        return items != null ? items.size() : 0;
    }
    /**
     * Set the offset where this chart data is to be drawn within the area.
     *
     * @param x final offset position in the x dimension.
     * @param y final offset position in the y dimension.
     */
    public void setOffset (float x, float y)
    {
        offsetX = x;
        offsetY = y;
    }

    /**
     * Set the category axis of this Chart Data.
     */
    public void setAxis(Categories anAxis)
    {
        axis = anAxis;
    }

    /**
     * Get the data's category axis, or null if there is none.
     *
     * @return Categories, the axis if any.
     */
    public Categories getAxis ()
    {
        return axis;
    }

    /**
     * Return the column count of this chart: the number of axis labels, or the number of
     * axis indices if there are no labels, or 0 without an axis.
     *
     * @return A count of the number of x positions in the current ChartData.
     */
    @SuppressWarnings("unchecked")
    public int getColumnCount ()
    {
        int result = 0;
        if (axis == null)
            result = 0;
        else
            if (axis.getLabelCount() == 0)
                result = getAxisSize();
            else
                result = axis.getLabelCount();

        return result;
    }

    /**
     * Get the working value for a given index within an item.
     * @param item integer, item (or row) index within ChartData. (Zero based.)
     * @param index integer, point index within item list. (Zero based.)
     * @return the value at index within the corresponding item, or NaN if there is none
     */
    public float getValue (int item, int index)
    {
        float result = Float.NaN;
        try
        {
            // Indices out of range, values not yet computed, or a null entry all give NaN.
            result = values[item][index];
        }
        catch (Exception e)  { /*ignore*/ }
        return result;
    }

    /**
     * Get the original value for a given point pair. This value may differ from the working
     * value returned by getValue() when the values are stacked; the second values array keeps
     * the values as they were before stacking. Where no original is kept, getValue() is used.
     *
     * @param item integer, the item (row) to get a value from.
     * @param index integer, the point (column or x) positon of that value to get.
     * @return float, the value of group(item), at x(index).
     */
    public float getResolvedValue (int item, int index)
    {
        float result = Float.NaN;
        try
        {
            if (originalValues == null)
                result = getValue(item, index);
            else  {
                Float pF = originalValues[item][index];
                // A null original entry falls back to the working value.
                result = pF == null ? getValue(item, index) : pF;
            }
        }
        catch (Exception e)  { /*ignore*/ }
        return result;
    }

    public Float[] getRow (int item)
    {
        Float[] result = null;
        try {
            result = values[item];
        }
        catch (Exception e) { /*ignore*/ }
        return result;
    }

    @SuppressWarnings("unchecked")
    public int getAxisSize()
    {
        // Requires a non-null axis; getColumnCount checks for that before calling here.
        ArrayList indices = axis.getIndices();
        return indices == null ? 0 : indices.size();
    }

    /**
     * Parse each item's values (and color values) at the axis indices, then apply stacking.
     *
     */
    @SuppressWarnings("unchecked")
    public void  computeValues ()
    {
        // Items and an axis must be set before this call. values gets one row per item; if the
        // axis has no indices, those rows stay null and stacking is skipped.
        ArrayList indices = axis.getIndices();

        values = new Float[getItemCount()][];

        altValues = null;
        originalValues = null;
        if (needsBaseline())
            originalValues = new Float[getItemCount()][];

        if (indices != null && indices.size() != 0) {
            for (int item = 0; item < items.size(); ++item)  {
                this.values[item] = new Float[indices.size()];
                if (originalValues != null)
                    originalValues[item] = new Float[indices.size()];

                ChartSeries datum = (ChartSeries) items.get(item);
                HashMap axisValues = datum.getValues();
                HashMap colorValues = datum.getColors();
                if (colorValues != null && colorValues.size() > 0)  {
                    if (altValues == null)
                        altValues = new Float[getItemCount()][];
                    altValues[item] = new Float[indices.size()];
                }

                for (int index = 0; index < indices.size(); ++index) {
                    // Axis indices are Integers, but item maps are keyed by their string form; for
                    // example, index 3 looks up "3". A missing key parses to NaN.
                    Integer n = (Integer) indices.get(index);
                    String temp = axisValues != null && axisValues.containsKey(n.toString()) ?
                            (String)(axisValues.get(n.toString())) : null;
                    float pointValue = parseValue(temp);
                    values[item][index] = pointValue;
					temp = colorValues != null && colorValues.containsKey(n.toString()) ?
                            (String)(colorValues.get(n.toString())) : null;
                    // Color values are parsed only for items whose colors map is non-empty.
                    if(altValues != null && altValues[item] != null)  {
                        float colorValue = parseValue(temp);
                        altValues[item][index] = colorValue;
                    }
                }
            }
            // Stacking runs only after every item is parsed, because it combines values across
            // items within each column.
            applyStacking();
        }
    }

    /**
     * Extract a float value from a string representation.
     * (Percent signs, commas and spaces are ignored.)
     *
     * @param source A string representing a float value
     * @return the float value represented by source, or NaN.
     */
    float parseValue (String source)
    {
        float result = Float.NaN;
        if (source != null && source.length() != 0)
            try {
                // For example, "1,234 %" parses to 1234.0. Text that still fails to parse gives
                // NaN.
                result = Float.parseFloat(source.replaceAll("%","").replaceAll(",","").replaceAll(" ", ""));
            }
            catch (NumberFormatException e) { /*ignore*/ }
        return result;
    }

    /**
     * Only types 1, 2, 7 and 8 with style 3 or 4 qualify; these are the same pairs applyStacking
     * changes.
     */
    boolean needsBaseline()
    {
        // Stacked styles keep a copy of the original values.
        return (getType() == 8 || getType() == 7 ||
                getType() == 2 || getType() == 1) &&
                (getStyle() == 4 || getStyle() == 3) ;
    }

    /**
     * Recompute chart values if the chart's data is to be stacked. In this layout adjacent
     * items (and points) are added so that their depiction can be stacked according to their
     * relative values at each point.
     */
    @SuppressWarnings("unchecked")
    private void applyStacking()
    {
        if (values == null || !(getType() == 8 || getType() == 7 ||
                                getType() == 2 || getType() == 1))
            return;

        // Style 3 divides each value by its column's sum of magnitudes, then accumulates down the
        // items. Style 4 only accumulates; for example, 2, 3 and 5 in one column become 2, 5 and
        // 10.
        switch (getStyle()) {
            case 3:
            {               // For every column there is one sum to use as each group record's denominator
                Float[] columnSums = new Float[getColumnCount()];
                for (int i=0; i<columnSums.length; ++i)
                    columnSums[i] = Float.NaN;

                for (int j = 0; j < getItemCount(); j++)
                    for (int i = 0; i < getColumnCount(); i++)  {
                        columnSums[i] = FloatMath.add(columnSums[i], FloatMath.abs(values[j][i]));
                     }

                for (int j = 0; j < getItemCount(); j++)
                    for (int i = 0; i < getColumnCount(); i++)
                    {
                        originalValues[j][i] = values[j][i];
                        values[j][i] = FloatMath.divide(values[j][i], columnSums[i]);
                    }

                if (values.length > 1)
                    for (int j = 1; j < getItemCount(); j++)
                        for (int i = 0; i < getColumnCount(); i++)
                        {
                            values[j][i] = FloatMath.add(values[j][i], values[j-1][i]);
                        }
                break;
            }

            case 4:
                if (values.length > 1)
                    for (int j = 1; j < getItemCount(); j++)
                    {
                        originalValues[j] = new Float[getColumnCount()];
                        for (int i = 0; i < getColumnCount(); i++)
                        {
                            originalValues[j][i] = values[j][i];
                            values[j][i] = FloatMath.add(values[j][i], values[j-1][i]);
                        }
                    }
                break;
        }

    }

    /**
     * Analyze the values for this Data in order to prepare the scales.
     *
     */
    public void buildPrimaryLayout()
    {
        try {
            // The number of positions is the label count, or the index count when there are no
            // labels, the same rule as getColumnCount.
            int positions = axis.getLabelCount() == 0 ? getAxisSize() : axis.getLabelCount();
            primaryLayout = ValueLimits.computeLimits(getType(), getStyle(), values, positions);
        } catch (Exception e) {
            // On failure the trace is printed and primaryLayout keeps its previous value, or stays
            // null so the getters return 0.
            e.printStackTrace();  
        }
    }

    public void buildSecondaryLayout()
    {
        // Without color values no secondary layout is built, and the secondary getters return NaN.
        if (altValues != null) {
            try {
                int positions = axis.getLabelCount() == 0 ? getAxisSize() : axis.getLabelCount();
                secondaryLayout = ValueLimits.computeLimits(getType(), getStyle(), altValues, positions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * X reports the layout's maximum limit and Y its minimum. The primary getters default to 0,
     * the secondary ones to NaN.
     */
    public float getPrimaryX()
    {
        return primaryLayout != null ? primaryLayout.getMaxLimit() : 0.0f;
    }

    public float getPrimaryY()
    {
        return primaryLayout != null ? primaryLayout.getMinLimit() : 0.0f;
    }

    public float getSecondaryX()
    {
        return secondaryLayout != null ? secondaryLayout.getMaxLimit() : Float.NaN;
    }

    public float getSecondaryY()
    {
        return secondaryLayout != null ? secondaryLayout.getMinLimit() : Float.NaN;
    }

    public boolean isPlottable()
    {
        boolean result = false;

        // Types 6, 9 and 10, and any unlisted type, are not plottable.
        switch (getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 11:
            case 12:
            case 13:
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Get the final offset x position for this chart.
     *
     * @return float, the offset of the chart in the x coordinate.
     */
    public float getOffsetX()
    {
        return offsetX;
    }

    /**
     * Get the final offset y position of this chart.
     *
     * @return the offset of the chart in the y coordinate.
     */
    public float getOffsetY()
    {
        return offsetY;
    }

    /**
     * Set whole number overall padding for this chart object.
     * @param pad
     */
    public void setPadding (int pad)
    {
        padding = pad;
    }

    public int getPadding ()
    {
        return padding;
    }

    public void setWidthPercent (int percent)
    {
        widthPercent = percent;
    }
    public int getWidthPercent ()
    {
        return widthPercent;
    }
}
