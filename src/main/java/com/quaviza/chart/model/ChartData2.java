/*
 * Groups drawing areas into series groups keyed by area title and derives chart-wide rows, a
 * category axis and legend points from them. putArea adds each area to the group for its title and
 * records the last area added. update() must run before buildPoints(): it rebuilds the rows list
 * from every group, reloads the axis from all groups, then updates each group. The lookup methods
 * turn a missing name or group into null or -1 instead of throwing.
 */
package com.quaviza.chart.model;

import com.quaviza.drawing.LineStyle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ChartData2 {
    private DrawingAreaData lastArea;

    /**
     * Titles kept in first-insertion order, which gives the ordinals for getSeriesName and
     * getGridByIndex; the TreeMap below iterates in sorted title order instead.
     */
    private ArrayList seriesNames = new ArrayList();
    private Map seriesMap = new TreeMap();
    /**
     * Rebuilt by collectRows on every update as the concatenation of each group's cells, in sorted
     * title order; buildPoints reads it.
     */
    private ArrayList rows = new ArrayList();
    private Categories axis = new Categories();

    public LineStyle leftLabel = null;
    public LineStyle rightLabel = null;

    /**
     * @return Categories, the category axis loaded from all series groups.
     */
    public Categories getAxis() {
        return axis;
    }

    public void putArea (String title, DrawingAreaData inArea)
    {
        // Reusing an existing group means areas that share a title collect in one group.
        ChartGroup newSeries = (ChartGroup) seriesMap.get(title);
        if (newSeries == null)
            newSeries = new ChartGroup();

        newSeries.addRow(inArea);
        // The most recently added area decides which layout buildPoints uses.
        lastArea = inArea;
        seriesMap.put(title, newSeries);
        if (! seriesNames.contains(title))
            seriesNames.add(title);
    }

    public ChartGroup getSeries (String title)
    {
        return (ChartGroup) seriesMap.get(title);
    }

    public int getSeriesCount() {
        return seriesNames != null ? seriesNames.size() : 0;
    }

    public String getSeriesName (int ordinal)
    {
        String key = null;
        // An out-of-range ordinal leaves key null.
        try {
            key = (String) seriesNames.get(ordinal);
        }
        catch (IndexOutOfBoundsException e) { /* do nothing */ }
        catch (NullPointerException e) { /* do nothing */ }
        return key;
    }

    public int getSeriesType (String key)
    {
        int type = -1;
        // An unknown key makes getSeries return null, and the caught NullPointerException yields
        // -1.
        try {
            ChartGroup series = getSeries(key);
            type = series.getType();
        }
        catch (IndexOutOfBoundsException e) { /* do nothing */ }
        catch (NullPointerException e) { /* do nothing */ }
        return type;
    }

    /**
     * Get the grid scale of the indexed series group.
     * (If there is none, null is returned.)
     *
     * @param index integer, zero-based index of the series group
     * @return GridData, the scale of that group
     */
    public GridData getGridByIndex (int index)
    {
        GridData grid = null;
        try {
            // A bad index gives a null name, and TreeMap.get(null) throws NullPointerException,
            // which is caught, so the result is null.
            grid = getSeries(getSeriesName(index)).getScale();
        }
        catch (IndexOutOfBoundsException e) { /* do nothing */ }
        catch (NullPointerException e) { /* do nothing */ }
        return grid;
    }

    public GridData getGridByName (String key)
    {
        GridData grid = null;
        try {
            grid = getSeries(key).getScale();
        }
        catch (IndexOutOfBoundsException e) { /* do nothing */ }
        catch (NullPointerException e) { /* do nothing */ }
        return grid;
    }

    public GridData getGridAltByName (String key)
    {
        GridData grid = null;
        try {
            // Same lookup as getGridByName, but it reads the group's extent scale.
            grid = getSeries(key).getExtentScale();
        }
        catch (IndexOutOfBoundsException e) { /* do nothing */ }
        catch (NullPointerException e) { /* do nothing */ }
        return grid;
    }

    public boolean isDirty()
    {
        boolean result = false;
        for (Iterator ci = this.seriesMap.values().iterator(); ci.hasNext(); ) {
            ChartGroup pSeries = (ChartGroup) ci.next();
            // The non-short-circuit | calls hasData on every group even after one returns true.
            result = pSeries.hasData() | result;
        }
        return result;
    }
    public void update()
    {
       // Rows and axis are rebuilt before the groups update, and buildPoints depends on both.
       collectRows();
       updateAxis();

        for (Iterator ci = this.seriesMap.values().iterator(); ci.hasNext(); ) {
            ChartGroup pSeries = (ChartGroup) ci.next();
            pSeries.update();
        }
    }


    /**
     * Gather the rows of all series groups in the chart.
     */
    private void collectRows ()
    {
        rows.clear();
        // A NullPointerException ends collection and keeps the rows gathered so far.
        try {
            for (Iterator ci = this.seriesMap.values().iterator(); ci.hasNext(); ) {
                ChartGroup pSeries = (ChartGroup) ci.next();
                rows.addAll(pSeries.getAllCells());
            }
        }
        catch (NullPointerException e) {
        }
    }

    /**
 	 * Load the axis from all series groups.
     *
     */
    private void updateAxis ()
    {
        axis.load(this.seriesMap.values());

    }

    public ArrayList buildPoints ()
    {
        ArrayList pointList = null;

        // Called before any putArea, lastArea is null; the caught exception makes the result null.
        try {
            pointList = new ArrayList();

            // Types 9 and 10 get one point per axis label, the others one point per row.
            if (lastArea.getType() == 10 || lastArea.getType() == 9) {
                for (int i = 0; i < this.axis.getLabelCount(); ++ i)
                {
                    PointData pData = new PointData();
                    // In label mode every marker comes from the first row, indexed by label
                    // position.
                    ChartSeries row = (ChartSeries) rows.get(0);
                    pData.order = i;
                    pData.marker = row.getFill(i);
                    if (pData.marker == null)
                        row.getFill(i);
                    pData.text = this.axis.getLabel(i);
                    pData.type = 1;
                    pointList.add(pData);
                }
            }
            else {
                for (int i = 0; i < this.rows.size(); ++i) {
                    PointData pData = new PointData();
                    ChartSeries row = (ChartSeries) rows.get(i);
                    pData.order = row.getOrder();
                    // A row with order 3 and no fill at 3 falls back to fill 0.
                    pData.marker = row.getFill(pData.order);
                    if (pData.marker == null)
                        pData.marker = row.getFill(0);
                    pData.labelFormat = row.getStroke(0);
                    pData.text = row.getCaption();
                    pData.type = row.getSymbol();
                    pointList.add(pData);
                }
            }
        } catch (NullPointerException e) {
            pointList = null;
        }

        return pointList;
    }


}
