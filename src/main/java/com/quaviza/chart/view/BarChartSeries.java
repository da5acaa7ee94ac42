/*
 * Lays out one bar series as rectangles in a baseline-relative, upward-positive space and draws
 * them with per-bar fills and optional text labels. Set values, bounds, fills and setBarSpacing
 * first, then call layoutBars. layoutBars picks one of four layouts: proportional side-by-side
 * segments, a stack normalised to the total, a stack of raw scaled values, or ordinary columns.
 * draw translates to baseline, flips y and paints each bar with the fill at the same index.
 * drawLabels then renders the labels that layoutBars rebuilt, under the same transform.
 */
package com.quaviza.chart.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.chart.model.Dataset;
import com.quaviza.chart.model.DrawingAreaData;
import com.quaviza.chart.model.GridData;
import com.quaviza.drawing.Fill;
import com.quaviza.drawing.ImageElement;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.text.ValueFormatter;

import java.util.ArrayList;

public class BarChartSeries {

    /**
     * Data points
     */
    public ArrayList values;

    /**
     * Rectangle points
     */
    public RectF[] bars;

    /**
     * Implicit points
     */
    public PointF[] points;

    /**
     * Data labels
     */
    ArrayList labels;

    /**
     * Layout mode
     */
    public int layoutMode = 0;

    /**
     * Polygon fill
     */
    public ArrayList fills;

    /**
     * Plot area
     */
    public RectF bounds;

    /**
     * Pixel y of the value axis: bounds.top plus the scaled positive range. draw and drawLabels
     * translate here before flipping y.
     */
    public float baseline;

    /**
     * Passed to ValueFormatter for labels without explicit text; null is the default.
     */
    public String numberFormat = null;
    private GridData dataSet;
    private DrawingAreaData chartConfig;
    /**
     * Fraction of one bar width by which each column starts earlier than a full bar width after
     * the previous one. A value above zero also selects the segment layout when padding is 2.
     */
    private float gap = 0;
    /**
     * Leading margin before the first column, measured in bar widths; half of it is placed on each
     * side of the run of columns.
     */
    private float barWidth = 0;

    /**
     * Constructor
     *
     * @param gridData  Axis data
     * @param chartData Chart settings
     */
    public BarChartSeries(GridData gridData, DrawingAreaData chartData) {

        fills = new ArrayList();
        bounds = new RectF();
        baseline = 0;
        values = null;
        dataSet = gridData;
        chartConfig = chartData;
        values = new ArrayList();
    }

    /**
     * Height of a data label, zero when no label is shown
     */
    float measureLabelHeight(PointLabel pointLabel) {
        float height = 0;
        // Only labels that carry a number and have the hidden flag set take up space; any other
        // point yields 0.
        if (Float.isNaN(pointLabel.value) == false && pointLabel.hidden) {
            float fontSize = 20f;
            if (pointLabel != null && pointLabel.style != null) {
                fontSize = pointLabel.style.size;
            }
            TextPaint fill = new TextPaint();
            fill.setAntiAlias(true);
            fill.setTextSize(fontSize);
            Paint.FontMetricsInt metrics = new Paint.FontMetricsInt();
            fill.getFontMetricsInt(metrics);
            // The height is ascent to descent of a font at the label's size, 20 px when no style
            // is given.
            height = metrics.descent - metrics.ascent;
        }
        return height;
    }

    /**
     * Compute series polygon
     */
    public void layoutBars() {

        // Labels are rebuilt from scratch on each layout, so repeated calls do not pile up
        // duplicates.
        labels = null;
        // With no values, bars and points keep whatever an earlier layout produced.
        if (values.size() == 0)
            return;
        double range = dataSet.getMaxValue() - dataSet.getMinValue();
        double scaleY = bounds.height() / range;
        float axis = dataSet.getMinValue();

        //Is there a negative and a positive data point ?
        if (dataSet.getMaxValue() > 0 && dataSet.getMinValue() < 0) {
            axis = 0;
            range = dataSet.getMaxValue();
        }
        int len = values.size();
        // For example, top 20, height 400, min -10 and max 30 give scaleY 10 and baseline 20 + 300
        // = 320.
        baseline = bounds.top + (float) (range * scaleY);
        // Entries for NaN values stay null in every branch.
        points = new PointF[len];
        // This branch lays out segments side by side, each with a width proportional to its share
        // of the absolute total.
        if ((gap > 0 || layoutMode == 3) && (chartConfig.getPadding() == 2)) {

            bars = new RectF[len];
            double total = 0;
            for (int i = 0; i < len; i++) {
                PointLabel pointLabel = (PointLabel) values.get(i);
                if (Double.isNaN(pointLabel.offset) == false) {
                    // NaN offsets are left out of the total; negative values count by magnitude.
                    total += Math.abs((double) pointLabel.offset);
                }
            }

            //Segments are laid out side by side along the width
            float offset = 0;
            // Every segment spans from bottom / 2 up to bottom, where bottom is half the plot
            // height plus the first value's label height: height 400 and a label of 24 give a span
            // from 112 to 224.
            float bottom = bounds.height() / 2f + measureLabelHeight((PointLabel) values.get(0));
            for (int i = 0; i < len; i++) {
                PointLabel pointLabel = (PointLabel) values.get(i);
                bars[i] = new RectF();
                float value = ((PointLabel) values.get(i)).offset;
                if (Double.isNaN(value) == false) {
                    double share = Math.abs(value) / total;
                    float height = (float) (share * scaleY);
                    // Values 1 and 3 on a 400-pixel width give a total of 4 and widths of 100 and
                    // 300, placed one after another from x 0.
                    float width = (float) (share * bounds.width());
                    bars[i].left = offset;
                    bars[i].right = offset + width;
                    points[i] = new PointF();
                    points[i].x = bars[i].left;
                    bars[i].top = bottom / 2f;
                    bars[i].bottom = bottom;
                    points[i].y = bottom / 2f;
                    // A NaN value leaves an all-zero rectangle and does not advance offset.
                    addLabel(bars[i], points[i].y / 2f, pointLabel, Dataset.KIND_1);
                    offset += width;
                }
            }
        } else if (layoutMode == 3) {
            bars = new RectF[len];
            double total = 0;
            for (int i = 0; i < len; i++) {
                PointLabel pointLabel = (PointLabel) values.get(i);
                if (Double.isNaN(pointLabel.offset) == false) {
                    total += Math.abs((double) pointLabel.offset);
                }
            }

            float pos = 0;
            float neg = 0;
            for (int i = 0; i < len; i++) {
                bars[i] = new RectF();
                float value = ((PointLabel) values.get(i)).offset;
                if (Double.isNaN(value) == false) {
                    float y = (float) ((value / total) * scaleY);
                    bars[i].left = bounds.width() / 3f;
                    bars[i].right = bounds.width() * 2f / 3f;
                    points[i] = new PointF();
                    points[i].x = bars[i].left + bars[i].width() / 2f;
                    // Positive segments stack upward from pos and negative ones downward from neg:
                    // values 2, -1 and 1 with total 4 and scaleY 100 give 0..50, -25..0 and
                    // 50..75.
                    if (y > 0) {
                        bars[i].top = pos + y;
                        bars[i].bottom = pos;
                        pos += y;
                        points[i].y = pos;
                    } else {
                        bars[i].bottom = neg;
                        bars[i].top = neg + y;
                        neg += y;
                        points[i].y = neg;
                    }
                }
            }
        } else if (layoutMode == 4) {
            bars = new RectF[len];
            float pos = 0;
            float neg = 0;
            for (int i = 0; i < len; i++) {
                bars[i] = new RectF();
                float value = ((PointLabel) values.get(i)).offset;
                if (Double.isNaN(value) == false) {
                    float y = (float) (value * scaleY);
                    bars[i].left = bounds.width() / 3f;
                    bars[i].right = bounds.width() * 2f / 3f;
                    points[i] = new PointF();
                    points[i].x = bars[i].left + bars[i].width() / 2f;
                    if (y > 0) {
                        bars[i].top = pos + y;
                        bars[i].bottom = pos;
                        pos += y;
                        points[i].y = pos;
                    } else {
                        bars[i].bottom = neg;
                        bars[i].top = neg + y;
                        neg += y;
                        points[i].y = neg;
                    }
                }
            }


        } else {
            bars = new RectF[len];
            float barWidth = this.barWidth;
            // The width is solved so that the margins and the overlapping columns fill the bounds:
            // 600 px, 3 bars, barWidth 1 and gap 0.5 give width 200, a first left edge of 100, and
            // bars at 100, 200 and 300.
            float width = bounds.width() / (barWidth + len - (len - 1) * gap);
            float pos = barWidth * width / 2f;
            for (int i = 0; i < len; i++) {
                PointLabel pointLabel = (PointLabel) values.get(i);
                bars[i] = new RectF();
                if (Double.isNaN(pointLabel.offset) == false) {
                    float y = (float) ((pointLabel.offset - axis) * scaleY);
                    bars[i].left = pos;
                    bars[i].top = 0;
                    bars[i].right = pos + width;
                    // A column runs from the axis (0) to its scaled value; a negative value gives
                    // a negative height that extends below the baseline.
                    bars[i].bottom = y;
                    points[i] = new PointF();
                    points[i].x = bars[i].left + width / 2f;
                    points[i].y = y;
                    addLabel(bars[i], points[i].y, pointLabel, Dataset.KIND_0);
                    // This advance happens only for non-NaN values, so a NaN entry leaves no empty
                    // slot and the next column takes its place.
                    pos = pos + width - gap * width;
                }
            }
        }
    }

    /**
     * Add label to chart
     *
     * @param bar        Bar rectangle
     * @param y          Y coordinate
     * @param pointLabel Data point
     * @param kind       Label placement kind
     */
    void addLabel(RectF bar, float y, PointLabel pointLabel, int kind) {
        // Labels are made only for points that have a number and the hidden flag set; the label is
        // positioned from bar according to the chart options kind.
        if (Float.isNaN(pointLabel.value) == false && pointLabel.hidden) {
            TextPaint fill = new TextPaint();
            fill.setAntiAlias(true);
            fill.setTextSize(20f);
            fill.setColor(Color.BLACK);
            if (pointLabel.style != null) {
                fill.setColor(pointLabel.style.color);
                fill.setTextSize(pointLabel.style.size);
            }
            String txt;
            if (TextUtils.isEmpty(pointLabel.text)) {
                // When no explicit text is given, the value is formatted with one decimal and
                // numberFormat.
                txt = ValueFormatter.format(pointLabel.value, 1, numberFormat);
            } else {
                txt = pointLabel.text;
            }
            BarLabel label = new BarLabel(this);
            float width = fill.measureText(txt);
            StaticLayout layout = new StaticLayout(txt, fill, (int) width + 1,
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0.0f, false);
            label.layout = layout;
            // Segment labels on a KIND_0 chart, and every label on a KIND_1 chart, are centred
            // across the bar and offset from bar.bottom by half the height the text leaves free.
            if (kind == Dataset.KIND_1
                    && chartConfig.getOptions().kind == Dataset.KIND_0) {
                label.x = bar.left + (bar.width() - layout.getWidth()) / 2f;
                label.y = bar.bottom - (bar.height() - layout.getHeight()) / 2f;
            } else if (chartConfig.getOptions().kind == Dataset.KIND_1) {
                label.x = bar.left + (bar.width() - layout.getWidth()) / 2f;
                label.y = bar.bottom - (bar.height() - layout.getHeight()) / 2f;
            } else if (chartConfig.getOptions().kind == Dataset.KIND_3) {
                label.x = bar.left + (bar.width() - layout.getWidth()) / 2f;
                // KIND_3 places the label one text height beyond the bar's height.
                label.y = bar.height() + layout.getHeight();
            } else if (chartConfig.getOptions().kind == Dataset.KIND_5) {
                label.x = bar.left + (bar.width() - layout.getWidth()) / 2f;
                label.y = bar.height();
            } else if (chartConfig.getOptions().kind == Dataset.KIND_6
                    || chartConfig.getOptions().kind == Dataset.KIND_7) {
                label.x = bar.left + (bar.width() - layout.getWidth()) / 2f;
                // KIND_6 and KIND_7 place the label one text height from the baseline, whatever
                // the bar's size.
                label.y = layout.getHeight();
            } else if (chartConfig.getOptions().kind == Dataset.KIND_2) {
                label.x = bar.left + (bar.width() - layout.getWidth()) / 2f;
                label.y = bar.height() - layout.getHeight();
            } else {
                // Otherwise pointLabel.x and pointLabel.y act as offsets measured as fractions of
                // the plot size.
                label.x = bar.left + pointLabel.x * bounds.width();
                label.y = y - pointLabel.y * bounds.height();
            }
            if (labels == null) {
                labels = new ArrayList();
            }
            labels.add(label);
        }
    }

    /**
     * Draw series onto a canvas
     *
     * @param canvas Interface for a graphics API
     */
    public void draw(Canvas canvas) {

        // Nothing is drawn until layoutBars has produced bars.
        if (bars == null)
            return;
        canvas.save();
        canvas.translate(0, baseline);
        canvas.scale(1, -1);
        Paint pen = new Paint();
        pen.setAntiAlias(true);
        for (int i = 0; i < bars.length; i++) {
            canvas.save();
            RectF bar = bars[i];
            // Moving to the bar's corner lets each fill draw into a rectangle at the origin.
            canvas.translate(bar.left, bar.top);
            FilterCanvas canvas2 = (FilterCanvas) canvas;
            // fills must hold at least one entry per bar; a null entry leaves that bar unpainted.
            Fill fill = (Fill) fills.get(i);
            if (fill != null) {
                if (fill instanceof ImageElement) {
                    ImageElement imageElement = (ImageElement) fill;
                    // Images are flipped to cancel the mirrored canvas; this changes the shared
                    // fill object itself.
                    imageElement.flipVertical = true;
                    if (imageElement.cropRect != null) {
                        imageElement.cropRect.left = 0;
                        imageElement.cropRect.right = 0;
                        imageElement.cropRect.bottom = 0;
                        // The crop keeps the part of the image that matches the bar's share of the
                        // plot height: a bar 100 px tall in a 400 px plot gives top 0.75.
                        imageElement.cropRect.top = 1 - bar.height() / bounds.height();
                    }
                }
                ((Fill) fills.get(i)).draw(canvas2, new RectF(0, 0, bar.width(), bar.height()));
            }
            canvas.restore();
        }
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
            BarLabel label = (BarLabel) labels.get(i);
            canvas.save();
            canvas.translate(label.x, label.y);
            // Flipping again keeps the text upright, while positions stay in the upward space.
            canvas.scale(1, -1);
            label.layout.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    /**
     * Set bar spacing
     *
     * @param barWidth bar width amount
     * @param value    gap amount
     */
    public void setBarSpacing(float barWidth, float value) {

        // The new values take effect on the next layoutBars call; nothing is recomputed here.
        gap = value;
        this.barWidth = barWidth;
    }
}
