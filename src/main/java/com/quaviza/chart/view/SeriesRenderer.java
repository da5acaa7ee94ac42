/*
 * Converts a list of PointLabel entries into evenly spaced points within bounds, scaled by the
 * value axis, and draws them as a line series with point markers, trend lines and value labels.
 * computePoints must run before draw: it fills points, sets baseY and collects labels through
 * addLabel. draw paints in a flipped space where y grows upward from baseY and then hands off to
 * drawLabels. An entry whose offset is NaN becomes a NaN point, which leaves a gap in the line and
 * gets no marker or label.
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
import com.quaviza.chart.model.PointMarker;
import com.quaviza.drawing.ColorFill;
import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LineStyle;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.text.ValueFormatter;

import java.util.ArrayList;
import java.util.Collections;

public class SeriesRenderer {
	public RectF bounds;
	private float baseY;
	public ArrayList dataPoints;
	private GridData valueAxis;
	private DrawingAreaData chartConfig;
	public Fill style;
	public LineStyle paintStyle;
	/**
	 * Created lazily by addLabel; stays null when no entry qualifies.
	 */
	public ArrayList labels; // LabelLayout
	private PointF[] points;
	public int pointType;
	public float strokeWidth;
	public float offsetX;
	public float offsetY;
	public ArrayList markers;

	public String numberFormat;

	public SeriesRenderer(GridData axis, DrawingAreaData cfg) {
		bounds = new RectF();
		baseY = 0;
		style = null;
		paintStyle = null;
		pointType = -2;
		strokeWidth = 5;
		offsetX = 0;
		offsetY = 0;
		markers = null;
		numberFormat = null;
		valueAxis = axis;
		chartConfig = cfg;
		dataPoints = new ArrayList();
	}

	/**
	 * With a width of 300 and 3 entries, delta is 100 and x is 50, 150 and 250; for an axis from 0
	 * to 50 and a height of 200, ratio is 4 and baseY is 200, so an offset of 25 lands 100 pixels
	 * above the bottom.
	 */
	public void computePoints() {
		if (dataPoints.size() == 0) {
			return;
		}
		int size = dataPoints.size();
		double dx = valueAxis.getMaxValue() - valueAxis.getMinValue();
		double Xdelta = bounds.height() - 0;
		double ratio = Xdelta / dx;
		float delta = (float) bounds.width() / size;
		baseY = (float) (ratio * valueAxis.getMaxValue());
		points = new PointF[size];

		for (int i = 0; i < size; i++) {
			PointLabel p = (PointLabel) dataPoints.get(i);

			points[i] = new PointF();
			float value = p.offset;
			if (Float.isNaN(value)) {
				points[i].x = Float.NaN;
				points[i].y = Float.NaN;
			} else {
				points[i].y = (float) (ratio * value);
				points[i].x = i * delta + delta / 2;
				addLabel(points[i].x, points[i].y, p);
			}
		}
	}

	public void draw(Canvas canvas) {
		canvas.save();
		// offsetX and offsetY shift the series and markers, but drawLabels applies only baseY.
		canvas.translate(offsetX, baseY + offsetY);
		canvas.scale(1, -1);

		if (style != null) {
			style.drawClipped((FilterCanvas) canvas, bounds, null);
		}

		Paint paint = new Paint();
		if (paintStyle != null) {
			// A LineStyle supplies the whole paint; otherwise the color comes from a ColorFill
			// style, or a fixed fallback color is used.
			paint = paintStyle.createPaint();
		} else {
			if (style instanceof ColorFill) {
				paint.setColor(((ColorFill) style).getColor());
			} else {
				paint.setColor(0xffff00ff);
			}
			paint.setStrokeWidth(strokeWidth);
			paint.setAntiAlias(true);
			paint.setStrokeCap(Paint.Cap.ROUND);
		}

		// A segment is skipped if either endpoint is NaN, so one missing value breaks the line on
		// both sides.
		for (int i = 1; i < points.length; i++) {
			PointF p1 = points[i - 1];
			PointF p2 = points[i];
			if (Float.isNaN(p1.x) || Float.isNaN(p1.y) || Float.isNaN(p2.x) || Float.isNaN(p2.y))
				continue;
			canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
		}
		for (int i = 0; i < points.length; i++) {
			PointF p = points[i];
			if (Float.isNaN(p.x) || Float.isNaN(p.y))
				continue;
			// -1 draws no marker
			if (pointType == -1)
				continue;

			PointMarker marker = new PointMarker(p.x, p.y, pointType, style, paintStyle, 12);
			marker.draw(canvas);
		}
		drawMarkers(canvas);
		canvas.restore();
		// Called after restore, because drawLabels sets up its own translation and flip.
		drawLabels(canvas);
	}

	private void drawMarkers(Canvas canvas) {
		if (markers == null)
			return;

		ArrayList arrList = new ArrayList();

		for (PointF pf : points) {
			arrList.add(pf);
		}

		// The points are sorted by x, with NaN last, before being handed to the trend line
		// drawers; a trend line whose type is neither linear nor polynomial draws nothing.
		Collections.sort(arrList, new PointXComparator2(this));
		PointF[] orderedPoints = new PointF[arrList.size()];
		orderedPoints = (PointF[]) arrList.toArray(orderedPoints);

		for (int i = 0; i < markers.size(); i++) {

			TrendLineRenderer trendLine = new TrendLineRenderer((com.quaviza.chart.model.TrendLine) markers.get(i));
			if (((com.quaviza.chart.model.TrendLine) markers.get(i)).type == com.quaviza.chart.model.TrendLine.TYPE_LINEAR) {
				trendLine.drawRegressionLine(canvas, orderedPoints);
			}
			if (((com.quaviza.chart.model.TrendLine) markers.get(i)).type == com.quaviza.chart.model.TrendLine.TYPE_POLYNOMIAL) {
				trendLine.drawSplineCurve(canvas, orderedPoints);
			}
		}
	}

	void drawLabels(Canvas canvas) {
		if (labels == null)
			return;
		canvas.save();
		canvas.translate(0, baseY);
		// The outer flip places labels in the same upward space as the points, and the inner flip
		// turns each text back upright.
		canvas.scale(1, -1);

		int count = labels.size();
		for (int i = 0; i < count; i++) {
			LabelLayout layout = (LabelLayout) labels.get(i);

			canvas.save();
			canvas.translate(layout.x, layout.y);
			canvas.scale(1, -1);
			layout.layout.draw(canvas);
			canvas.restore();
		}
		canvas.restore();
	}

	void addLabel(float x, float y, PointLabel data) {
		// A label is added only when its value is a number and its hidden flag is true.
		if (Float.isNaN(data.value) || !data.hidden)
			return;

		TextPaint tp = new TextPaint();
		tp.setAntiAlias(true);
		tp.setTextSize(20);
		tp.setColor(Color.BLACK);
		if (data.style != null) {
			tp.setColor(data.style.color);
			tp.setTextSize(data.style.size);
		}
		String txt;
		if (TextUtils.isEmpty(data.text)) {
			// Without text, the value is formatted with a second argument of 1 and the series
			// numberFormat.
			txt = ValueFormatter.format(data.value, 1, this.numberFormat);
		} else {
			txt = data.text;
		}
		LabelLayout layout = new LabelLayout(this);
		float width = tp.measureText(txt);
		// The width is the measured text plus 1, so the label stays on one line.
		layout.layout = new StaticLayout(txt, tp, (int) width + 1, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

		// In the upward space, y is the top edge of the text; a 40 by 20 label placed above a
		// point at 150, 100 gets x 130 and y 120, which puts its bottom on the point.
		if (chartConfig.getOptions() != null && chartConfig.getOptions().kind == Dataset.POS_ABOVE) {
			layout.x = x - (layout.layout.getWidth() / 2);
			layout.y = layout.layout.getHeight() + y;
		} else if (chartConfig.getOptions() != null && chartConfig.getOptions().kind == Dataset.POS_CENTER) {
			layout.x = x - (layout.layout.getWidth() / 2);
			layout.y = layout.layout.getHeight() / 2 + y;
		} else if (chartConfig.getOptions() != null && chartConfig.getOptions().kind == Dataset.POS_BELOW) {
			layout.x = x - (layout.layout.getWidth() / 2);
			layout.y = y - layout.layout.getHeight() / 2;
		} else if (chartConfig.getOptions() != null && chartConfig.getOptions().kind == Dataset.POS_LEFT) {
			layout.x = x - layout.layout.getWidth();
			layout.y = layout.layout.getHeight() / 2 + y;
		} else if (chartConfig.getOptions() != null && chartConfig.getOptions().kind == Dataset.POS_RIGHT) {
			layout.x = layout.layout.getWidth() / 2 + x;
			layout.y = layout.layout.getHeight() / 2 + y;
		} else {
			// By default, the label is offset by fractions of the bounds size, and a positive
			// data.y moves it down.
			layout.x = x + data.x * (float) bounds.width() + 0;
			layout.y = y - data.y * (float) bounds.height() + 0;
		}

		if (labels == null) {
			labels = new ArrayList();
		}
		labels.add(layout);
	}
}
