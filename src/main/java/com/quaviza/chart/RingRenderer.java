/*
 * Draws each data item as a concentric ring of wedges around a central hole. prepareData builds
 * one wedge list per row in reverse item order, each with its own total, so every ring spans a
 * full circle. drawSlices splits the space between the hole and the edge into equal bands, and
 * list entry 0, the last item, is outermost. Labels are not drawn.
 */
package com.quaviza.chart;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.quaviza.chart.model.ValueItem;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.util.FloatMath;

import java.util.ArrayList;

public class RingRenderer extends PieRenderer {
	private ArrayList ringSlices = new ArrayList();

	@Override
	public void prepareData() {
		// Walks the items from last to first, so list index 0 holds the last item.
		for (int position = this.chartData.getItemCount() - 1; position >= 0; position--) {
			ArrayList values = new ArrayList();
			this.ringSlices.add(values);
			Float[] column = this.chartData.getRow(position);
			ArrayList numbers = new ArrayList();
			double total = 0;
			for (int i = 0; i < column.length; i++) {
				if (Float.isNaN(column[i])) {
					continue;
				}
				numbers.add(column[i]);
				total = total + column[i];
			}
			for (int i = 0; i < numbers.size(); i++) {
				ValueItem slice = new ValueItem();
				slice.index = i;
				slice.value = (Float) numbers.get(i);
				slice.shape = this.chartData.getItem(position).getFill(i);
				slice.labelFormat = this.chartData.getItem(position)
						.getStroke(i);
				slice.weight = this.chartData.getItem(position).getWidth(i);
				// Sweeps are relative to this row's total only, e.g. values 3 and 1 give 270 and
				// 90.
				slice.level = (int) (slice.value * 360d / total + 0.5);
				values.add(slice);
			}
		}
	}

	@SuppressLint("WrongCall")
	@Override
	public boolean drawPie(Canvas canvas) {
		super.onDraw(canvas);
		// Reset here on every draw because drawSlices scales it down to the hole radius.
		radius = Math.min(getWidth(), getHeight()) * 0.5f;

		canvas.save();
		canvas.translate(getWidth() / 2, getHeight() / 2);
		try {
			drawSlices(canvas);
		} catch (Exception ex) {

		}
		canvas.restore();
		return true;
	}

	private void drawSlices(Canvas canvas) {

		canvas.save();
		// The hole radius is a percent of the full radius, e.g. 40 percent of 100 gives 40.
		radius = chartData.getWidthPercent() / 100.0F * radius;

		// Each ring gets an equal band. For example, with a full radius of 100, a hole of 40 and
		// two rings, the band is 30, so ring 0 spans 70 to 100 and ring 1 spans 40 to 70.
		float band = (Math.min(getWidth(), getHeight()) * 0.5f - radius)
				/ ringSlices.size() ;
		int currentIndex = ringSlices.size() - 1;
		for (int i = 0; i < ringSlices.size(); i++) {
			ArrayList slices = (ArrayList) ringSlices.get(i);
			float outerRadius = radius + (currentIndex - i + 1) * band;
			float innerRadius = radius + (currentIndex - i) * band;

			// set clip
			canvas.save();

			Path clip = new Path();
			clip.addCircle(0, 0, innerRadius, Path.Direction.CW);
			// Clipping out the inner circle keeps each ring's wedges off the rings inside it; the
			// save and restore around it drop the clip before the next ring.
			canvas.clipPath(clip, Region.Op.DIFFERENCE);

			int startAngle = this.startAngle;
			for (int n = 0; n < slices.size(); n++) {
				// create path for current slice
				ValueItem value = (ValueItem) slices.get(n);

				int currentAngle = value.level;

				if (!clockwise) {
					currentAngle = -currentAngle;
				}
				PointF p = FloatMath.offsetPoint(0, 0, outerRadius
						* value.weight, startAngle + currentAngle / 2f);

				Path slice = new Path();
				slice.moveTo(p.x, p.y);
				RectF rect = new RectF(p.x - outerRadius, p.y - outerRadius, p.x
						+ outerRadius, p.y + outerRadius);
				// A full-circle sweep is drawn as an oval; a counter-clockwise sweep is negative
				// and always goes through arcTo.
				if (currentAngle < 360)
					slice.arcTo(rect, startAngle, currentAngle, true);
				else
					slice.addOval(rect, Path.Direction.CW);
				slice.lineTo(p.x, p.y);

				// The wedge's own bounds become the area the fill is drawn into.
				slice.computeBounds(rect, true);

				if (value.shape != null)
					value.shape.drawClipped((FilterCanvas) canvas, rect, slice);

				if (value.labelFormat != null)
					value.labelFormat.drawPath((FilterCanvas) canvas, slice);

				startAngle = startAngle + currentAngle;
			}

			canvas.restore();
		}

		canvas.restore();
	}
}
