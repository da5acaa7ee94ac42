/*
 * Builds and draws a filled band between two rows of data points. computePoints walks
 * forwardValues left to right and then backwardValues right to left, so the polygon runs out along
 * one edge and back along the other. It also stores the axis baseline and creates labels for
 * flagged points. draw then moves the origin to that baseline, flips y so values grow upward,
 * fills the closed path clipped to bounds, and finally calls drawLabels with the same transform.
 * computePoints must run before draw, because draw reads points and baseline.
 */
package com.quaviza.chart.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.chart.model.GridData;
import com.quaviza.drawing.Fill;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.text.ValueFormatter;

import java.util.ArrayList;

public class AreaSeries {

    public int alpha = 255;
    /**
     * Data points
     */
    public ArrayList forwardValues;
    /**
     * Data points
     */
    public ArrayList backwardValues;
    /**
     * Data labels
     */
    public ArrayList labels;
    /**
     * Polygon points
     */
    private PointF[] points;
    /**
     * Polygon fill
     */
    public Fill fill;
    /**
     * Plot area
     */
    public RectF bounds;
    /**
     * Pixel distance from the top of the plot down to the value axis. computePoints sets it, and
     * draw and drawLabels translate by it before flipping y.
     */
    private float baseline;
    private GridData dataSet;

    /**
     * Constructor
     *
     * @param gridData Axis data
     */
    public AreaSeries(GridData gridData) {
        fill = null;
        bounds = new RectF();
        baseline = 0;
        forwardValues = new ArrayList();
        backwardValues = new ArrayList();
        dataSet = gridData;
    }

    /**
     * Compute series polygon
     */
    public void computePoints() {

        // Both edges are needed to close the band; with either list empty, points and baseline
        // keep their earlier values.
        if (forwardValues.size() == 0 || backwardValues.size() == 0)
            return;
        double range = dataSet.getMaxValue() - dataSet.getMinValue();
        double scaleY = bounds.height() / range;
        // Each value gets an equal horizontal slot, and its vertex sits at the slot centre: width
        // 400 with 4 values gives scaleX 100 and x positions 50, 150, 250 and 350.
        float scaleX = bounds.width() / forwardValues.size();
        float axis = dataSet.getMinValue();

        //Is there a negative and a positive data point ?
        if (dataSet.getMaxValue() > 0 && dataSet.getMinValue() < 0) {
            // With mixed signs the axis moves to zero and the baseline covers only the positive
            // range: min -10, max 30 and height 400 give scaleY 10 and baseline 300 instead of
            // 400.
            axis = 0;
            range = dataSet.getMaxValue();
        }
        baseline = (float) (range * scaleY);
        // Forward vertices come first and backward vertices follow in reverse order, which keeps
        // the outline from crossing itself.
        points = new PointF[forwardValues.size() + backwardValues.size()];
        int index = 0;
        for (int i = 0; i < forwardValues.size(); i++) {
            PointLabel point = (PointLabel) forwardValues.get(i);
            float y1 = (float) ((point.offset - axis) * scaleY);
            float x = i * scaleX + scaleX / 2f;
            points[index] = new PointF();
            // A NaN value puts the vertex on the axis line (y 0) instead of producing a NaN
            // coordinate.
            if (Float.isNaN(point.offset - axis))
                points[index].y = 0;
            else
                points[index].y = y1;
            points[index].x = x;
            // Only points whose hidden flag is true receive a label.
            if (point.hidden) {
                addLabel(points[index].x, points[index].y, point);
            }
            index++;
        }
        for (int i = backwardValues.size() - 1; i >= 0; i--) {
            PointLabel point = (PointLabel) backwardValues.get(i);
            float y1 = (float) ((point.offset - axis) * scaleY);
            float x1 = i * scaleX + scaleX / 2f;
            points[index] = new PointF();
            if (Float.isNaN(point.offset - axis))
                points[index].y = 0;
            else
                points[index].y = y1;
            points[index].x = x1;
            index++;
        }
    }

    /**
     * Draw series onto a canvas
     *
     * @param canvas Interface for a graphics API
     */
    public void draw(Canvas canvas) {

        canvas.save();
        // After this translate and flip, y 0 is the axis and positive y goes up, which matches the
        // coordinates computePoints produced.
        canvas.translate(0, baseline);
        canvas.scale(1, -1);

        Path poli = new Path();
        poli.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++)
            poli.lineTo(points[i].x, points[i].y);
        poli.close();
        if (fill != null)
            fill.drawClipped((FilterCanvas) canvas, bounds, poli);
        canvas.restore();
        drawLabels(canvas);
    }

    /**
     * Draw data labels
     *
     * @param canvas Interface for a graphics API
     */
    void drawLabels(Canvas canvas) {
        if (labels == null)
            return;
        canvas.save();
        canvas.translate(0, baseline);
        canvas.scale(1, -1);
        int len = labels.size();
        for (int i = 0; i < len; i++) {
            SeriesLabel label = (SeriesLabel) labels.get(i);
            canvas.save();
            canvas.translate(label.x, label.y);
            // Flipping again inside the mirrored space keeps the text upright, while label.x and
            // label.y stay in the baseline-relative, upward space.
            canvas.scale(1, -1);
            label.layout.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    /**
     * Add label to chart
     *
     * @param x          X coordinate
     * @param y          Y coordinate
     * @param pointLabel Data point
     */
    void addLabel(float x, float y, PointLabel pointLabel) {
        // A point with no numeric value gets no label.
        if (Float.isNaN(pointLabel.value)) {
            return;
        }
        TextPaint fill = new TextPaint();
        fill.setAntiAlias(true);
        fill.setTextSize(20f);
        fill.setColor(Color.BLACK);
        if (pointLabel.style != null) {
            fill.setColor(pointLabel.style.color);
            fill.setTextSize(pointLabel.style.size);
        }
        String txt;
        // When no explicit text is given, the value is formatted with one decimal.
        if (TextUtils.isEmpty(pointLabel.text)) {
            txt = ValueFormatter.format(pointLabel.value, 1);
        } else {
            txt = pointLabel.text;
        }
        SeriesLabel label = new SeriesLabel(this);
        float width = fill.measureText(txt);
        // The layout width is the measured text width plus one pixel, so the text fits on a single
        // line without wrapping.
        label.layout = new StaticLayout(txt, fill, (int) width + 1, Layout.Alignment.ALIGN_CENTER,
                (float) 1.0, 0.0f, false);
        // The vertex position is shifted by pointLabel.x as a fraction of the plot width, minus 7%
        // of x: x 150, width 400 and pointLabel.x 0.1 give 150 + 40 - 10.5 = 179.5.
        label.x = x + bounds.width() * pointLabel.x - (float) (0.07f * x);
        label.y = y + bounds.height() * pointLabel.y;
        // The list is created on the first label; computePoints does not clear it.
        if (labels == null)
            labels = new ArrayList();
        labels.add(label);
    }
}
