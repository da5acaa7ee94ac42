/*
 * Turns an array of values into a box-and-whisker glyph: computeBoxes scales the values to the
 * height of bounds using the value axis range, and builds whisker and box paths, while draw paints
 * those paths onto a flipped canvas. values, bounds and the bar geometry must be set before
 * computeBoxes, and computeBoxes must run before draw, because draw only reads the path fields and
 * baseY. The first and last values form the box ends, and the values between them give the whisker
 * extremes.
 */
package com.quaviza.chart.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.quaviza.chart.model.GridData;

import java.util.ArrayList;

public class BoxPlotRenderer {
	public int count = 0;
	public RectF bounds = new RectF();
	/**
	 * Distance in pixels from the top of bounds down to the value baseline; computeBoxes sets it
	 * and draw translates the canvas by it.
	 */
	public float baseY = 0;
	public ArrayList entries = new ArrayList();

	private float barSpacing = 0;
	private float barWidth = 0;
	public float[] values;
	public PointF[] points;
	Path lowerWhisker = null;
	Path upperWhisker = null;
	Path positiveBox = null;
	Path negativeBox = null;
	private GridData valueAxis;

	public BoxPlotRenderer(GridData axis) {
		valueAxis = axis;
	}

	public void computeBoxes() {

		if (values == null || values.length < 1)
			return;

		// ratio is pixels per value unit; for an axis from -10 to 30 and a height of 200, dx is 40
		// and ratio is 5, and because the range spans zero, base becomes 0 and baseY becomes 5 *
		// 30 = 150.
		double dx = valueAxis.getMaxValue() - valueAxis.getMinValue();
		double Xdelta = bounds.height() - 0;
		double ratio = Xdelta / dx;
		float base = valueAxis.getMinValue();
		if (valueAxis.getMaxValue() > 0 && valueAxis.getMinValue() < 0) {
			base = 0;
			dx = valueAxis.getMaxValue();
		}
		baseY = (float) (ratio * dx);

		Float max = null;
		Float min = null;

		float delta = bounds.width();
		// Horizontal position shared by both whiskers and by every point; with a width of 100 and
		// a barWidth of 0.6, x is 30.
		float x = (float) bounds.width() * barWidth / 2;

		int size = values.length;

		if (0 < size) {
			Float first = values[0];
			Float last = values[size - 1];

			// max and min over the inner values
			for (int j = 1; j < size - 1; j++) {
				// The first inner value seeds max and min; with fewer than three values the loop
				// never runs, max and min stay null, and no whiskers or box are built.
				if (j == 1) {
					max = values[j];
					min = values[j];
				} else {
					if (max < values[j])
						max = values[j];
					if (min > values[j])
						min = values[j];
				}
			}
			// the box is only drawn when the first value does not exceed the inner max
			boolean negative = false;
			// A first value above the inner max becomes the new max, so the upper whisker reaches
			// up to it.
			if (max != null && first > max) {
				negative = false;
				max = first;
			} else {
				negative = true;
			}
			// Each value becomes a pixel offset above the baseline; with base 0 and ratio 5, a
			// value of 20 maps to 100.
			if (min != null)
				min = (float) ((min - base) * ratio);
			if (max != null)
				max = (float) ((max - base) * ratio);
			if (first != null)
				first = (float) ((first - base) * ratio);
			if (last != null)
				last = (float) ((last - base) * ratio);

			if (first != null && min != null) {
				// The lower whisker joins the inner minimum to the first value, and the upper
				// whisker joins the last value to the maximum.
				lowerWhisker = linePath(x, min, x, first);
			}
			if (max != null && last != null) {
				upperWhisker = linePath(x, last, x, max);
			}
			if (first != null && last != null && negative == true) {
				// First above last gives the filled box and otherwise the outlined box; with a
				// width of 100 the box is 50 wide with 25 blank on each side.
				if (first > last) {
					float boxWidth = delta * 0.5f;
					float blank = (delta - boxWidth) / 2;
					positiveBox = rectPath(blank, first, blank, last, boxWidth);

				} else {
					float boxWidth = delta * 0.5f;
					float blank = (delta - boxWidth) / 2;
					negativeBox = rectPath(blank, first, blank, last, boxWidth);
				}
			}
		}

		// Points keep the raw value times ratio, without subtracting base, and all of them share
		// the whisker x.
		points = new PointF[values.length];
		for (int i = 0; i < points.length; i++) {
			points[i] = new PointF();
			points[i].x = x;
			points[i].y = values[i] * (float) ratio;
		}
	}

	Path linePath(float x1, float y1, float x2, float y2) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);

		return path;
	}

	/**
	 * Closed outline spanning x1 to x1 + w across and y1 to y2 vertically; x2 does not affect the
	 * shape.
	 */
	Path rectPath(float x1, float y1, float x2, float y2, float w) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x1, y2);
		path.lineTo(x1 + w, y2);
		path.lineTo(x1 + w, y1);
		path.lineTo(x1, y1);
		return path;
	}

	public void draw(Canvas canvas) {

		canvas.save();
		// After the flip, a path y of v lands v pixels above baseY; with baseY 150 and y 100, it
		// is drawn at canvas row 50.
		canvas.translate(0, baseY);
		canvas.scale(1, -1);

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
		if (lowerWhisker != null) {
			canvas.drawPath(lowerWhisker, paint);
		}
		if (upperWhisker != null) {
			canvas.drawPath(upperWhisker, paint);
		}
		if (positiveBox != null) {
			paint.setStrokeWidth(2);
			paint.setColor(Color.GRAY);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(positiveBox, paint);
		}
		// The outlined box keeps whatever color the paint last had: gray if the filled box was
		// drawn first, and black otherwise.
		if (negativeBox != null) {
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(negativeBox, paint);
		}
		canvas.restore();
	}

	/**
	 * width is a fraction of the bounds width that computeBoxes uses to place x, so call this
	 * before computeBoxes.
	 */
	public void setBarGeometry(float width, float space) {
		barSpacing = space;
		barWidth = width;
	}
}
