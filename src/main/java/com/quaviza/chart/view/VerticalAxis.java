/*
 * Vertical value axis view. onMeasure builds one right-aligned label per grid step from the
 * GridData. onLayout turns the step into a pixel spacing, and onDraw paints the optional ticks and
 * then the labels from the bottom up. setData and setStyle must come before measuring, because
 * onMeasure reads style.color. Without data the view measures as zero and draws nothing.
 */
package com.quaviza.chart.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.chart.model.GridData;
import com.quaviza.chart.model.Series;
import com.quaviza.layout.Item;
import com.quaviza.text.ValueFormatter;
import com.quaviza.util.TextMeasure;

/**
 * Vertical axis view
 */
public class VerticalAxis extends Item {

    private float textSize;
    private int paddingStart;
    private int paddingEnd;
    private StaticLayout[] labelLayouts;
    private GridData dataSet;
    private Series style;
    /**
     * Pixels between ticks, set in onLayout; until then every tick is drawn at the bottom.
     */
    private double gridSpacing;
    private boolean gridVisible;
    private int gridStrokeWidth;
    private int gridColor;
    /**
     * Length of each tick mark in pixels.
     */
    private float gridLength;

    /**
     * Constructor
     */
    public VerticalAxis() {

        gridVisible = false;
        textSize = 16;
        paddingStart = 15;
        paddingEnd = 15;
        gridSpacing = 0;
        gridStrokeWidth = 1;
        gridColor = Color.BLACK;
        gridLength = 10;
    }

    /**
     * Set series for measurements
     *
     * @param data Data points for series
     */
    public void setData(GridData data) {

        dataSet = data;
    }

    /**
     * Set grid visibility
     *
     * @param value Value
     */
    public void setGridVisible(boolean value) {

        gridVisible = value;
    }

    /**
     * Set control dimensions
     *
     * @param widthMeasureSpec Horizontal space requirements
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (dataSet == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        int maxLabelWidth = 0;
        // There is one label per step boundary: extra 1 and count 4 give 6 labels.
        int labelsCount = dataSet.getExtraCount() + dataSet.getCount() + 1;
        labelLayouts = new StaticLayout[labelsCount];

        String[] labels = new String[labelsCount];
        float value = dataSet.getMinValue();
        //Generate labels
        for (int i = 0; i < labelsCount; i++) {
            if (i == 0) {
                value = dataSet.getMinValue();
            } else {
                // Tracing min 0, step 10 and extra 1 gives labels 0, 0, 10, 20, 30 and 40, because
                // label 1 also works out to min.
                value = dataSet.getMinValue() + dataSet.getStep() * (i - dataSet.getExtraCount());
            }
            labels[i] = formatValue(value, dataSet.decimals);
            //Measure
            int valueWidth = TextMeasure.measure(labels[i], (int) textSize).width;
            // Label width is capped at a third of the holder's width; once any label exceeds that,
            // the cap stays the width.
            if (valueWidth > getViewHolder().getWidth() / 3) {
                maxLabelWidth = getViewHolder().getWidth() / 3;
                continue;
            }
            if (valueWidth > maxLabelWidth)
                maxLabelWidth = valueWidth;
        }
        TextPaint fill = new TextPaint();
        fill.setAntiAlias(true);
        // style must be non-null here, although formatValue handles a null style.
        fill.setColor(style.color);
        fill.setTextSize(textSize);
        int heightMax = 0;
        for (int i = 0; i < labelsCount; i++) {
            //Create layouts
            Layout.Alignment align = Layout.Alignment.ALIGN_OPPOSITE;
            int width = maxLabelWidth;
            labelLayouts[i] = new StaticLayout(labels[i], fill, width, align, (float) 1.0, 0.0f,
                    false);
            if (labelLayouts[i].getHeight() > heightMax)
                heightMax = labelLayouts[i].getHeight();
        }
        int widthMax = paddingStart + maxLabelWidth + paddingEnd;
        // The width is the padding plus the widest label, and the height is the tallest single
        // label.
        setMeasuredDimension(widthMax, heightMax);
    }

    /**
     * Set text style
     *
     * @param style Text properties
     */
    public void setStyle(Series style) {

        this.style = style;
    }

    /**
     * Format axis numeric label
     *
     * @param val      Numeric value
     * @param decimals Number of decimals
     * @return Formatted string
     */
    private String formatValue(float val, int decimals) {
        String formatted;
        // Without a style name the value is printed as plain Float text, and a formatter exception
        // falls back to the same.
        if (style == null || TextUtils.isEmpty(style.getName())) {
            formatted = "" + val;
        } else {
            try {
                formatted = ValueFormatter.format(val, style.getName(), decimals);
            } catch (Exception e) {
                formatted = "" + val;
            }
        }
        return formatted;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dataSet != null)
            gridSpacing = (double) (getHeight() / (dataSet.getMaxValue() - dataSet.getMinValue())) * dataSet.getStep();
    }

    /**
     * Draw the control.
     *
     * @param canvas Interface for a graphics API
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (dataSet == null)
            return;
        super.onDraw(canvas);
        if (labelLayouts == null) {
            return;
        }
        drawGrid(canvas);
        canvas.save();
        // The first label starts at the bottom, raised half a text size.
        canvas.translate(paddingStart, getHeight() + (-textSize / 2));
        // Each later label is moved up by height / (count + extra): 400 / 5 gives 80 pixels.
        float spacing = (float) getHeight() / (float) (dataSet.getCount() + dataSet.getExtraCount());
        for (int i = 0; i < labelLayouts.length; i++) {
            labelLayouts[i].draw(canvas);
            canvas.translate(0, -spacing);

        }
        canvas.restore();

    }

    /**
     * Draw grid
     *
     * @param canvas Interface for a graphics API
     */
    private void drawGrid(Canvas canvas) {

        if (!gridVisible)
            return;
        canvas.save();
        canvas.translate(0, getHeight());
        // Flipping y makes tick positions count upward from the bottom edge.
        canvas.scale(1, -1);

        Paint pen = new Paint();
        pen.setAntiAlias(true);
        pen.setColor(gridColor);
        pen.setStrokeWidth(gridStrokeWidth);

        // The axis line runs the full height at x 0.
        canvas.drawLine(0, 0, 0, getHeight(), pen);

        for (int i = 0; i < dataSet.getExtraCount(); i++) {
            float pos = (float) (gridSpacing * (i));
            canvas.drawLine(0, pos, gridLength, pos, pen);
        }
        for (int i = 0; i <= dataSet.getCount(); i++) {
            // The two loops draw extra + count + 1 ticks in total, the same number as the labels.
            float pos = (float) (gridSpacing * (dataSet.getExtraCount() + i));
            canvas.drawLine(0, pos, gridLength, pos, pen);
        }
        canvas.restore();
    }
}
