/*
 * Draws a single-line chart label, truncated with an end ellipsis, centred on an anchor either
 * horizontally or rotated by 45 degrees. setText measures the text. The max sizes and orientation
 * must be set before layoutText, which builds the layout and the text size. draw and getHeight
 * depend on layoutText having run, and isTooWide depends on setText.
 */
package com.quaviza.chart.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.util.Size;
import com.quaviza.util.TextMeasure;

/**
 * Chart labels
 */
public class TextLabel {

    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_ROTATED = 1;
    public int color = Color.BLACK;
    /**
     * Fixed at 16; it is used both for measuring in setText and for painting in layoutText.
     */
    private int textSize = 16;
    private String labelText;
    private float maxWidth = 0;
    private float maxHeight = 0;
    /**
     * Filled by setText; isTooWide and the horizontal layout read it, so setText must come first.
     */
    private Size textMetrics;
    private float textWidth = 0;
    private float textHeight = 0;
    private Point anchor = new Point(0, 0);
    private int orientation = ORIENTATION_HORIZONTAL;
    private BoringLayout layout;

    /**
     * Constructor
     */
    public TextLabel() {
    }

    public void setOrientation(int value) {

        orientation = value;
    }

    /**
     * Set text
     *
     * @param value Text
     */
    public void setText(String value) {

        labelText = value;
        textMetrics = TextMeasure.measure(labelText, textSize);
    }

    public void setMaxWidth(float value) {

        maxWidth = value;
    }

    public void setMaxHeight(float value) {

        maxHeight = value;
    }

    public boolean isTooWide() {

        // The default maxWidth of 0 makes any text with a nonzero width count as too wide.
        if (textMetrics.width > maxWidth)
            return true;
        else
            return false;
    }

    public float getHeight() {

        return textHeight;
    }

    /**
     * Set text position
     *
     * @param value Anchor point
     */
    public void setAnchor(Point value) {

        anchor = value;
    }

    /**
     * Prepare text layout
     */
    public void layoutText() {

        TextPaint fill = new TextPaint();
        fill.setAntiAlias(true);
        fill.setColor(color);
        fill.setTextSize(textSize);

        if (orientation == ORIENTATION_ROTATED) {
            // 1.4 is close to √2, so text of this length, set at 45 degrees, rises about
            // maxHeight.
            int width = (int) (maxHeight * 1.4);
            layout = new BoringLayout(labelText,
                    fill, width, Layout.Alignment.ALIGN_NORMAL, (float) 1.0, 0.0f,
                    new BoringLayout.Metrics(), true,
                    TextUtils.TruncateAt.END, width);
            textWidth = maxWidth;
            // The vertical extent of the slanted line is roughly 0.7 of its length, which is about
            // sin 45°.
            textHeight = layout.getLineWidth(0) * (float) 0.7;
        } else {
            int width = (int) (maxWidth);
            // Text longer than maxWidth is cut with an end ellipsis to fit that width.
            layout = new BoringLayout(labelText, fill, width, Layout.Alignment.ALIGN_NORMAL, (float) 1.0,
                    0.0f, new BoringLayout.Metrics(), true, TextUtils.TruncateAt.END, width);
            textWidth = layout.getLineWidth(0);
            textHeight = textMetrics.height;
        }
    }

    /**
     * Draw label
     *
     * @param canvas Interface for a graphics API
     */
    public void draw(Canvas canvas) {

        canvas.save();
        if (orientation == ORIENTATION_ROTATED) {

            // The anchor is raised by half the text height; the counterclockwise rotation and the
            // shift back by the line width and height make the text end at that point.
            canvas.translate(anchor.x, anchor.y - textHeight / 2);
            canvas.rotate(-45);
            canvas.translate(-layout.getLineWidth(0), -layout.getHeight());
            layout.draw(canvas);
        } else {
            // The label is centred on the anchor in both directions.
            canvas.translate(anchor.x - textWidth / 2, anchor.y - textHeight / 2);
            layout.draw(canvas);

        }
        canvas.restore();

    }
}
