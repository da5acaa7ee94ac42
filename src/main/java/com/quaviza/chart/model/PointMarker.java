/*
 * Builds one data-point marker: the constructor turns a shape code and a width into a Path and
 * records position, fill and border, and draw() later paints it on a canvas. Line-only shapes mark
 * this in the private paint's style, which draw() copies onto the border's paint. ChartSeries
 * feeds shape codes through cycleIndex(), so orders ten apart share a shape.
 */
package com.quaviza.chart.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.quaviza.drawing.ColorFill;
import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LineStyle;
import com.quaviza.graphics.FilterCanvas;

public class PointMarker {

    /**
     * Folds an index onto the ten codes 0 to 9, e.g. 23 gives 3; a negative index keeps its sign,
     * so -3 gives -3, which matches no shape case.
     */
    public static int cycleIndex(int seriesIndex) {
        return (seriesIndex % 10);
    }

    private float x, y;
    private Path path;
    /**
     * Only its style is read, set to STROKE for line-only shapes and left at the default FILL
     * otherwise.
     */
    private Paint paint;

    private Fill fill;
    private LineStyle stroke;

    // The shape path is built around the origin; draw() translates it to (x, y).
    public PointMarker(float x, float y, int shape, Fill fill, LineStyle border, float width) {
        this.x = x;
        this.y = y;
        this.fill = fill;
        this.stroke = border;

        path = new Path();

        paint = new Paint();

        // A code not listed below leaves the path empty, so the marker draws nothing.
        switch (shape) {
            // Flat bar, width wide and two fifths of width tall: width 10 gives a rectangle from
            // (-5, -2) to (5, 2).
            case -1:
                path.addRect(-width / 2, -width / 5, width / 2, width / 5, Path.Direction.CCW);
                break;
            // Diamond with corners at half width on each axis; code 9 builds the same path.
            case 0:
                path.moveTo(0f, -width / 2);
                path.lineTo(-width / 2, 0f);
                path.lineTo(0f, width / 2);
                path.lineTo(width / 2, 0f);
                path.close();
                break;
            case 1:
                path.addRect(-width / 2, -width / 2, width / 2, width / 2, Path.Direction.CCW);
                break;
            case 2:
                path.moveTo(0f, -width / 2);
                path.lineTo(-width / 2, width / 2);
                path.lineTo(width / 2, width / 2);
                path.close();
                break;
            // An X from two diagonals, drawn as lines only.
            case 3:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                path.moveTo(-width / 2, -width / 2);
                path.lineTo(width / 2, width / 2);
                path.moveTo(-width / 2, width / 2);
                path.lineTo(width / 2, -width / 2);
                break;
            // The X of code 3 with a vertical line added through its centre.
            case 4:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                path.moveTo(-width / 2, -width / 2);
                path.lineTo(width / 2, width / 2);
                path.moveTo(-width / 2, width / 2);
                path.lineTo(width / 2, -width / 2);
                path.moveTo(0, -width / 2);
                path.lineTo(0, width / 2);
                break;
            case 5:
                path.addCircle(0f, 0f, width / 2, Path.Direction.CCW);
                break;
            case 6:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                path.moveTo(-width / 2, 0f);
                path.lineTo(width / 2, 0f);
                path.moveTo(0f, width / 2);
                path.lineTo(0f, -width / 2);
                break;
            // A half line from the centre to the right edge only.
            case 7:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                path.moveTo(0f, 0f);
                path.lineTo(width / 2, 0f);
                break;
            case 8:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                path.moveTo(-width / 2, 0f);
                path.lineTo(width / 2, 0f);
                break;
            case 9:
                path.moveTo(0, -width / 2);
                path.lineTo(-width / 2, 0f);
                path.lineTo(0f, width / 2);
                path.lineTo(width / 2, 0f);
                path.close();
                break;
        }
    }

    /**
     * save() and restore() bracket the translate so the canvas origin is unchanged for later
     * drawing. A stroke takes precedence over the fill, and the path is drawn with the stroke's
     * paint in the shape's style.
     */
    public void draw(Canvas canvas) {
        canvas.save();

        canvas.translate(x, y);
        // The shapes are built with y down; a renderer's y-up space (the plot's) is undone, so a
        // triangle points up in the plot as in the legend.
        float[] matrix = new float[9];
        // Reads the combined transform into a 3x3 array to test the sign of its y scale.
        canvas.getMatrix().getValues(matrix);
        if (matrix[Matrix.MSCALE_Y] < 0) {
            canvas.scale(1, -1);
        }

        if (stroke != null) {
            Paint strokePaint = stroke.createPaint();
            // When the border style yields no paint, the color comes from a solid ColorFill, or is
            // magenta for any other fill or none.
            if (strokePaint == null) {
                strokePaint = new Paint();
                if (fill instanceof ColorFill) {
                    strokePaint.setColor(((ColorFill) fill).getColor());
                } else strokePaint.setColor(Color.MAGENTA);
            }
            strokePaint.setStyle(paint.getStyle());
            strokePaint.setAntiAlias(true);
            canvas.drawPath(path, strokePaint);
        } else if(fill != null) {
            // The canvas must be a FilterCanvas here; the cast throws ClassCastException
            // otherwise.
            fill.drawClipped((FilterCanvas) canvas, null, path);
        }

        canvas.restore();
    }
}
