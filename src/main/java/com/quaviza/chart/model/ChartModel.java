/*
 * Holds the four axis series plus bounds, fill and font for a chart, and delegates data to one
 * ChartData2. addArea files each area under its title. update() refreshes that data first, then
 * copies the left and right axis fills into the data's label styles.
 */
package com.quaviza.chart.model;

import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LineStyle;
import java.util.ArrayList;

public class ChartModel {
    private Series leftAxis = null;
    private Series rightAxis = null;

    private Series topAxis = null;
    private Series bottomAxis = null;

    public Bounds bounds = null;
    public Fill fill = null;
    public LineStyle font = null;

    private ChartData2 chartData = new ChartData2();

    public void setTopAxis (Series top)
    {
        topAxis = top;
    }

    public void setBottomAxis (Series bottom)
    {
        bottomAxis = bottom;
    }
    public Series getBottomAxis()
    {
        return bottomAxis;
    }

    public void setLeftAxis (Series left)
    {
        leftAxis = left;
    }
    public Series getLeftAxis()
    {
        return leftAxis;
    }

    public void setRightAxis (Series right)
    {
        rightAxis = right;
    }
    public Series getRightAxis()
    {
        return rightAxis;
    }

    /**
     * The primary value axis, drawn on the left, whose order carries the plot's size class.
     */
    public Series getSeries()
    {
        return rightAxis;
    }

    public void addArea (DrawingAreaData area)
    {
        // Areas with the same title land in the same series group.
        chartData.putArea(area.getTitle(), area);
    }
    public ChartData2 getChartData()
    {
        return chartData;
    }

    public ArrayList buildPoints()
    {
        return chartData.buildPoints();
    }

    public void update ()
    {
        chartData.update();

        // A null axis leaves the previous label style in place.
        if (rightAxis != null)
            chartData.rightLabel = rightAxis.fill;
        if (leftAxis != null)
            chartData.leftLabel = leftAxis.fill;

    }
}
