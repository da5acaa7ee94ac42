/*
 * Builds one renderer per row of every series in a ChartData2 model and draws them together as a
 * single chart. buildChildren must run after setModel, and after theme and palette are assigned,
 * because their current values are handed to each renderer when it is created. onLayout forwards
 * the view bounds to every renderer. onDraw paints the background and border, then walks all
 * renderers once per drawing layer, so each layer of every renderer lies above the layers drawn
 * before it.
 */
package com.quaviza.chart.view;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.quaviza.chart.model.ChartData2;
import com.quaviza.chart.model.ChartGroup;
import com.quaviza.chart.model.DrawingAreaData;
import com.quaviza.chart.AreaRenderer;
import com.quaviza.chart.ScatterRenderer;
import com.quaviza.chart.BarRenderer;
import com.quaviza.chart.LineRenderer;
import com.quaviza.chart.ChartRenderer;
import com.quaviza.chart.StockRenderer;
import com.quaviza.chart.EmptyRenderer;
import com.quaviza.chart.BubbleRenderer;
import com.quaviza.chart.PieRenderer;
import com.quaviza.chart.RadarChartView;
import com.quaviza.chart.RingRenderer;
import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LineStyle;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.layout.LinearContainer;

import java.util.ArrayList;

/** This view class renders a collection of ChartRenderer objects that
 *   form a single chart.
 */
public class ChartView extends LinearContainer {
    private ChartData2 model;
    /**
     * Holds ChartRenderer objects in creation order; that order decides which renderer draws the
     * grid and which is on top within a layer.
     */
    private ArrayList children = new ArrayList();
    /**
     * Filled over the whole view before any renderer draws; null skips it.
     */
    public Fill background;
    /**
     * Stroked as a rectangle around the whole view; null skips it.
     */
    public LineStyle foreground;
    /**
     * Handed to each renderer as its listener in buildChildren, using the value held at that
     * moment.
     */
    public AxisView theme;
    /**
     * Handed to each renderer as its legend in buildChildren, using the value held at that moment.
     */
    public VerticalAxis palette;
    
    public ChartView() {
        this.model = null;
        this.background = null;
        this.foreground = null;
    }

    public void setModel(ChartData2 model) {
        this.model = model;
    }
    
    /**
     * A null model leaves the list unchanged. Renderers are appended, not replaced, so calling
     * this again adds a second set.
     */
    public void buildChildren() {
        if (this.model == null) return;
        for (int i = 0; i < this.model.getSeriesCount() ; i++) {
            // get the name of this series
            String seriesName = model.getSeriesName(i);
            ChartGroup series = this.model.getSeries(seriesName);
            // create one renderer for each row of the series.
            for (int j = 0; j < series.getRowCount(); j++) {
                DrawingAreaData d = series.getRow(j);
                ChartRenderer newChild;
                // Row types 1 and 2 share one renderer class, as do 3 and 4, 7 and 8, and 9 and
                // 10. Any type outside 1 to 13 gets an EmptyRenderer, so every row still yields a
                // child.
                switch (d.getType()) {
                    case 1:
                    case 2:
                        newChild = new AreaRenderer();
                        break;
                    case 3: 
                    case 4: 
                        newChild = new BarRenderer();
                        break;
                    case 5:
                        newChild = new BubbleRenderer();
                        break;
                    case 6:
                        newChild = new RingRenderer();
                        break;
                    case 7:
                    case 8:
                        newChild = new LineRenderer();
                        break;
                    case 9:
                    case 10:
                        newChild = new PieRenderer();
                        break;
                    case 11:
                        // Only the radar renderer is given the model's rightLabel as its style.
                        newChild = new RadarChartView();
                        ((RadarChartView)newChild).style = this.model.rightLabel;
                        break;
                    case 12:
                        newChild = new ScatterRenderer();
                        break;
                    case 13:
                        newChild = new StockRenderer();
                        break;
                    default:
                        newChild = new EmptyRenderer();
                        break;
                }
                // Both scales are taken from the series group rather than the row.
                newChild.setContext(series.getScale());
                newChild.setLabelContext(series.getExtentScale());
                
                newChild.setListener(this.theme);
                
                newChild.setLegend(this.palette);
                newChild.setChartData(d);
                // Then layout that renderers children.  This 
                //   supplements the data values with canvas layout objects.
                children.add(newChild);
                // prepareData runs last, once scales, listener, legend and data are all set on the
                // renderer.
                newChild.prepareData();
            }
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every renderer receives the same bounds as this view; none is given a sub-area.
        super.onLayout(changed, left, top, right, bottom);
        for (int k = 0; k < children.size(); k++) {
            ((ChartRenderer)children.get(k)).onLayout(changed, left, top, right, bottom);
        }
    }
    
    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        
        // Add background fill and stroke 
        RectF bounds = new RectF(0,0,getWidth(), getHeight());
        // The canvas is cast to FilterCanvas, so a plain Canvas here fails with a
        // ClassCastException when a background or border is set.
        if (background != null) {
            background.draw((FilterCanvas)c, bounds);
        }
        if (foreground != null) {
            foreground.drawRect((FilterCanvas)c, bounds);
        }
        
        // do grid lines first, stop at the first renderer that drew them
        for (int k = 0; k < children.size(); k++) {
            ChartRenderer child = (ChartRenderer)children.get(k);
            // At most one grid is drawn, even when several renderers cover the same plot.
            if (child.drawGrid(c)) break;
        }

        // Each layer is drawn for every renderer before the next layer starts, so, for example,
        // the lines of the first renderer end up above the areas of the last.
        for (int k = 0; k < children.size(); k++) {
            ChartRenderer child = (ChartRenderer)children.get(k);
            child.drawPie(c);
        }
        
        for (int k = 0; k < children.size(); k++) {
            ChartRenderer child = (ChartRenderer)children.get(k);
            child.drawOverlay(c);
        }
        
        for (int k = 0; k < children.size(); k++) {
            ChartRenderer child = (ChartRenderer)children.get(k);
            child.drawAreas(c);
        }

        for (int k = 0; k < children.size(); k++) {
            ChartRenderer child = (ChartRenderer)children.get(k);
            child.drawSeries(c);
        }
        
        for (int k = 0; k < children.size(); k++) {
            ChartRenderer child = (ChartRenderer)children.get(k);
            child.drawLines(c);
        }

        for (int k = 0; k < children.size(); k++) {
            ChartRenderer child = (ChartRenderer)children.get(k);
            child.drawForeground(c);
        }
    }
}
