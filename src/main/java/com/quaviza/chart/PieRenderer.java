/*
 * Turns the first data row into pie slices and draws them as wedges with labels around the view's
 * centre. prepareData skips NaN values and sums the rest into total. It gives each slice a
 * whole-degree sweep and a label joined from caption, axis label, value and percent, as the marker
 * flags select. drawPie then draws wedges and labels in two passes. Both passes start at
 * startAngle and advance by the same sweeps, so each label sits on its wedge.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.chart.model.Dataset;
import com.quaviza.chart.model.ValueItem;
import com.quaviza.chart.view.PointLabel;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.text.ValueFormatter;
import com.quaviza.util.FloatMath;

import java.util.ArrayList;

public class PieRenderer extends ChartRenderer {
	/**
	 * In degrees; -90 points straight up on a y-down canvas, and a positive sweep turns clockwise.
	 */
	protected int startAngle = -90;

	protected boolean clockwise = true;

	protected float radius = 0;

	private double total = 0d;

	private ArrayList slices = new ArrayList();

	@Override
	public void prepareData() {
		Float[] column = this.chartData.getRow(0);
		ArrayList numbers = new ArrayList();
		if (column != null) {
			for (int i = 0; i < column.length; i++) {
				if (Float.isNaN(column[i])) {
					continue;
				}
				numbers.add(column[i]);
				// Only non-NaN values count toward total, which every sweep and percent below
				// divides by.
				total = total + column[i];
			}
		}

		for (int i = 0; i < numbers.size(); i++) {
			ValueItem slice = new ValueItem();
			slice.index = i;
			slice.value = (Float) numbers.get(i);
			slice.shape = this.chartData.getItem(i).getFill(i);
			slice.labelFormat = this.chartData.getItem(i).getStroke(i);
			slice.weight = this.chartData.getItem(i).getWidth(i);
			// Rounded to whole degrees, e.g. values 1, 2, 1 with a total of 4 give 90, 180 and 90.
			slice.level = (int) (slice.value * 360d / total + 0.5);

			PointLabel point = new PointLabel();
			this.populatePoint(point, 0, i);
			point.value = (float) slice.value;

			if (this.chartData.getItem(0).getMarker() != null
					&& this.chartData.getItem(0).getMarker().stacked) {
				slice.name = joinLabels(slice.name, this.chartData.getItem(0)
						.getCaption());
			}
			if (this.chartData.getItem(0).getMarker() != null
					&& this.chartData.getItem(0).getMarker().smooth) {
				slice.name = joinLabels(slice.name, this.chartData.getAxis()
						.getLabel(i));

			}
			if (point.hidden) {
				slice.name = joinLabels(slice.name, ""
						+ ValueFormatter.format(slice.value, 1));
			}
			// Percent uses the same half-up rounding, e.g. 1 of 4 gives 25 %.
			if (this.chartData.getItem(0).getMarker() != null
					&& this.chartData.getItem(0).getMarker().filled) {
				// Add percent
				slice.name = joinLabels(slice.name, (int) (0.5 + slice.value
						/ total * 100)
						+ " %");
			}
			slice.detail = point;

			slices.add(slice);
		}
	}

	private String joinLabels(String label1, String label2) {
		// An empty first label returns the second alone, so no leading comma appears.
		if (TextUtils.isEmpty(label1)) {
			return label2;
		}
		return label1 + ", " + label2;
	}

	@Override
	public boolean drawPie(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// Half the smaller side, so a 300 by 200 view gives 100; the origin then moves to the
		// centre.
		radius = Math.min(getWidth(), getHeight()) * 0.5f;
		canvas.translate(getWidth() / 2, getHeight() / 2);
		// Any exception ends the pass early, but restore still runs, so saves stay balanced.
		try {
			drawSlices(canvas);
			drawLabels(canvas);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		canvas.restore();
		return true;
	}

	private void drawSlices(Canvas canvas) {

		canvas.save();
		int startAngle = this.startAngle;
		float outerRadius = radius;
		for (int i = 0; i < slices.size(); i++) {
			// create path for current slice

			ValueItem value = (ValueItem) slices.get(i);

			int currentAngle = value.level;

			if (!clockwise) {
				currentAngle = -currentAngle;
			}
			// Wedges use 0.8 of the radius when the marker exists and its kind is not KIND_3;
			// otherwise they use 0.6.
			if (this.chartData.getItem(0).getMarker() != null
					&& this.chartData.getItem(0).getMarker().kind != Dataset.KIND_3)
				outerRadius = radius * 0.8f;
			else
				outerRadius = radius * 0.6f;

			// Each wedge's tip moves out along its mid angle by its weight times the outer radius,
			// so a weight of 0 keeps it at the centre and a positive weight pulls it apart.
			PointF p = FloatMath.offsetPoint(0, 0, outerRadius * value.weight,
					startAngle + currentAngle / 2f);

			Path slice = new Path();
			slice.moveTo(p.x, p.y);
			RectF rect = new RectF(p.x - outerRadius, p.y - outerRadius, p.x
					+ outerRadius, p.y + outerRadius);
			// Starting at the tip, sweeping the arc and closing the path outlines a wedge.
			slice.arcTo(rect, startAngle, currentAngle);

			slice.close();
			// Fill and stroke cast the canvas to FilterCanvas, so drawPie must receive one, or the
			// cast ends the pass.
			if (value.shape != null)
				value.shape.drawClipped((FilterCanvas) canvas, new RectF(p.x
						- outerRadius, p.y - outerRadius, p.x + outerRadius,
						p.y + outerRadius), slice);

			if (value.labelFormat != null)
				value.labelFormat.drawPath((FilterCanvas) canvas, slice);

			startAngle = startAngle + currentAngle;
		}

		canvas.restore();
	}

	protected void drawLabels(Canvas canvas) {

		canvas.save();

		TextPaint tp = new TextPaint();
		tp.setAntiAlias(true);

		int startAngle = this.startAngle;

		for (int i = 0; i < slices.size(); i++) {
			ValueItem value = (ValueItem) slices.get(i);
			PointLabel bounds = value.detail;
			String text = value.name;
			int currentAngle = value.level;
			if (!clockwise) {
				currentAngle = -currentAngle;
			}
			// A label is drawn when the slice has a name or its point is hidden; only a hidden
			// point with no name uses a fallback text.
			if (!TextUtils.isEmpty(text) || bounds.hidden) {
				// fall back to the point text or the formatted value
				if (TextUtils.isEmpty(text) && bounds.hidden) {
					if (TextUtils.isEmpty(bounds.text))
						text = ValueFormatter.format(bounds.value, 1);
					else
						text = bounds.text;
				}

				if (!TextUtils.isEmpty(text)) {
					// Defaults are black and size 20, replaced by the point's style when one is
					// set.
					tp.setColor(0xFF000000);
					tp.setTextSize(20);
					if (bounds.style != null) {
						tp.setColor(bounds.style.color);
						tp.setTextSize(bounds.style.size);
					}
					if (this.chartData.getItem(0).getMarker() != null && this.chartData.getItem(0).getMarker().kind != Dataset.KIND_3) {
						// The text wraps to half the radius in width and is centred on the point
						// halfway out along the mid angle.
						StaticLayout slb = new StaticLayout(text, tp,
								(int) (radius * 0.5d), Layout.Alignment.ALIGN_CENTER,
								1f, 0f, false);
						int sw = slb.getWidth();
						int sh = slb.getHeight();

						double angle = (startAngle + currentAngle * 0.5f)
								* Math.PI / 180;
						float tx = (float) (radius * 0.5f * Math.cos(angle)
								- (float) (sw * 0.5));
						float ty = (float) (radius * 0.5f * Math.sin(angle)
								- (float) (sh * 0.5));

						canvas.save();
						canvas.translate(tx, ty);
						slb.draw(canvas);
						canvas.restore();
					} else {
						StaticLayout slb = new StaticLayout(text, tp,
								(int) (radius * 0.5d), Layout.Alignment.ALIGN_CENTER,
								1f, 0f, false);
						int sw = slb.getWidth();
						int sh = slb.getHeight();
						double angle = (startAngle + currentAngle * 0.5f)
								* Math.PI / 180;
						// The label is pushed outward by half its own size along the angle, e.g.
						// at angle 0 its left edge lands exactly at 0.6 of the radius.
						float ax = (float) (sw * 0.5 * Math.cos(angle));
						float ay = (float) (sh * 0.5 * Math.sin(angle));
						float tx = (float) (radius * 0.6f * Math.cos(angle)
								- sw * 0.5f + ax);
						float ty = (float) (radius * 0.6f * Math.sin(angle)
								- sh * 0.5f + ay);

						canvas.save();
						canvas.translate(tx, ty);
						slb.draw(canvas);
						canvas.restore();
					}
				}
			}
			// Advances by the same sweep as drawSlices, so the next label matches the next wedge.
			startAngle = startAngle + currentAngle;
		}
		canvas.restore();
	}
}
