/*
 * Turns one series' keyed value maps into DataPoints, scales them into the drawing bounds, and
 * draws markers, trend lines and text labels on a y-flipped canvas. Calls must come in order:
 * setSource, setModel and a sized bounds must be in place before scaleToBounds, which rebuilds
 * points through loadPoints. drawElements and drawLabels then read points and the offsets that
 * scaleToBounds computed. Both draw methods translate by xOffset and yOffset + yShift and flip y,
 * so larger point values draw higher on screen. The number of points follows the model's column
 * count.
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

import com.quaviza.graphics.FilterCanvas;
import com.quaviza.chart.model.Dataset;
import com.quaviza.chart.model.DrawingAreaData;
import com.quaviza.chart.model.GridData;
import com.quaviza.chart.model.PointMarker;
import com.quaviza.drawing.ColorFill;
import com.quaviza.drawing.Fill;
import com.quaviza.drawing.ImageElement;
import com.quaviza.drawing.LineStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GraphSeries {
	/**
	 * One entry per model column, replaced on every scaleToBounds call; after scaling it holds
	 * coordinates in the flipped drawing frame.
	 */
	public DataPoint[] points;
	private Paint paint;
	private float yOffset = 0; // delta from min-maxY to canvas(0,0)
	/**
	 * Its width and height set the scale factors, so it must be sized before scaleToBounds; an
	 * empty rect gives zero scales and collapses every point to the origin.
	 */
	public RectF bounds = new RectF();
	private com.quaviza.chart.model.ChartSeries source;
	private Fill currentElement = null;
	private LineStyle currentStyle = null;
	/**
	 * Horizontal translation for both draw methods; scaleToBounds overwrites it only when a y axis
	 * exists.
	 */
	public float xOffset = 0.0f;
	/**
	 * Extra vertical translation added on top of yOffset in both draw methods.
	 */
	public float yShift = 0.0f;
	private float xScale = 0.0f;
	private float yScale = 0.0f;
	private DrawingAreaData model;

	// labels for individual points, matched by index
	public ArrayList items = new ArrayList();
	/**
	 * Each element is cast to TrendLine in drawAnnotations; null means no trend lines are drawn.
	 */
	public ArrayList annotations = null;
	/**
	 * Insertion order is the sorted key order, so the n-th entry of each map fills points[n].
	 */
	private LinkedHashMap yValues = new LinkedHashMap();
	private LinkedHashMap xValues = new LinkedHashMap();
	private LinkedHashMap sizeValues = new LinkedHashMap();
	private GridData xAxis;
	private GridData yAxis;

	public GraphSeries(GridData xAxis, GridData yAxis) {
		this.xAxis = xAxis;
		this.yAxis = yAxis;
	}

	public void setSource(com.quaviza.chart.model.ChartSeries source) {
		this.source = source;
	}

	public void setModel(com.quaviza.chart.model.DrawingAreaData model) {
		this.model = model;
	}

	/**
	 * Multiplies each coordinate by its scale factor and each size by 12, so a size of 2 becomes a
	 * 24-unit marker.
	 */
	public void scaleToBounds() {
		loadPoints(this.source.getColors(), this.source.getValues(),
				this.source.getTooltips());

		float modelWidth = xAxis.getMaxValue() - xAxis.getMinValue();
		float modelHeight = yAxis != null ? yAxis.getMaxValue()
				- yAxis.getMinValue() : modelWidth;

		xScale = bounds.width() / modelHeight;
		yScale = bounds.height() / modelWidth;

		// move Y axix to maxY
		yOffset = yScale * xAxis.getMaxValue();
		// Without a y axis, xOffset keeps whatever value it already held.
		if (yAxis != null) {
			xOffset = 0f - xScale * yAxis.getMinValue();
		}

		// update points
		for (int i = 0; i < model.getColumnCount(); i++) {
			points[i].x *= xScale;
			points[i].y *= yScale;
			// for size
			points[i].size *= 12;
		}
	}

	// draw markers
	public void drawElements(Canvas canvas) {
		// save and restore bracket the translation and flip, so the caller's canvas state comes
		// back unchanged.
		canvas.save();
		canvas.translate(xOffset, yOffset + yShift);
		canvas.scale(1, -1);

		for (int i = 0; i < model.getColumnCount(); i++) {
			// Fill and stroke are looked up by column index; a null fill, or one that is neither
			// ColorFill nor ImageElement, draws no marker.
			currentElement = this.source.getFill(i);
			currentStyle = this.source.getStroke(i);

			// borderShape
			if (currentElement != null) {
				// The cast requires a FilterCanvas whenever a column has a fill.
				currentElement.drawClipped((FilterCanvas) canvas, bounds, null);
			}

			// set border color
			if (currentStyle != null && currentStyle.createPaint() != null) {
				paint = currentStyle.createPaint();
			} else {
				paint = new Paint();
				if (currentElement instanceof ColorFill) {
					paint.setColor(((ColorFill) currentElement).getColor());
				} else {
					paint.setColor(Color.MAGENTA);
				}
			}

			// set marker
			if (currentElement instanceof ColorFill) {
				PointMarker marker = new PointMarker(points[i].x, points[i].y,
						5, currentElement, currentStyle, points[i].size);
				marker.draw(canvas);
			} else if (currentElement instanceof ImageElement) {
				// The frame is a square of side size centred on the point, with edges truncated to
				// int; for x = 100 and size = 24 it spans 88 to 112.
				RectF frame = new RectF((int) (points[i].x - points[i].size / 2),
						(int) (points[i].y - points[i].size / 2),
						(int) (points[i].x + points[i].size / 2),
						(int) (points[i].y + points[i].size / 2));
				((ImageElement) currentElement).draw((FilterCanvas) canvas,
						frame);
			}
		}

		// Drawn before restore so the trend lines share the markers' translated, flipped frame.
		drawAnnotations(canvas);

		canvas.restore();
	}

	/**
	 * For each trend line, copies the points into PointF, sorts them by ascending x, and draws a
	 * regression line for the linear type or a spline for the polynomial type; any other type
	 * draws nothing. The sorted copy is rebuilt for every annotation.
	 */
	private void drawAnnotations(Canvas canvas) {

		// Draw regression line

		if (this.annotations != null) {
			for (int i = 0; i < annotations.size(); i++) {
				ArrayList pointArray = new ArrayList();
				for (DataPoint point : points) {
					PointF pF = new PointF(point.x, point.y);
					pointArray.add(pF);
				}
				Collections.sort(pointArray, new PointComparator(this));
				// This local array shadows the points field for the rest of the loop body.
				PointF[] points = (PointF[]) pointArray.toArray(new PointF[pointArray.size()]);
				TrendLineRenderer trendLineRenderer = new TrendLineRenderer((com.quaviza.chart.model.TrendLine) annotations.get(i));
				if (((com.quaviza.chart.model.TrendLine) annotations.get(i)).type == com.quaviza.chart.model.TrendLine.TYPE_LINEAR) {
					trendLineRenderer.drawRegressionLine(canvas, points);
				} 
				if (((com.quaviza.chart.model.TrendLine) annotations.get(i)).type == com.quaviza.chart.model.TrendLine.TYPE_POLYNOMIAL) {
					trendLineRenderer.drawSplineCurve(canvas, points);
				}
			}
		}
	}

	/**
	 * Rewrites keys as Integer and values as strings; a key that does not parse is logged and
	 * dropped, and null input gives an empty map. Integer keys make the later sort numeric, so
	 * keys "10" and "2" order as 2, 10 rather than as text.
	 */
	private HashMap toIntKeyMap(HashMap input) {
		HashMap output = new HashMap();
		if (input == null) // a series without x values or bubble sizes
			return output;
		for (Iterator it = input.entrySet().iterator(); it.hasNext();) {
			Map.Entry pairs = (Map.Entry) it.next();
			Object key = pairs.getKey();
			Object value = pairs.getValue();
			try {
				key = Integer.parseInt(String.valueOf(key));
				output.put(key, String.valueOf(value));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return output;
	}

	/**
	 * Fills points in three passes: the first map gives each point its index and x, the second its
	 * y and label, the third its size. Each map is sorted by key and its n-th entry goes to
	 * points[n], so the maps are matched by position, not by key. Each point then picks up the
	 * PointLabel whose index equals its own.
	 */
	private void loadPoints(HashMap color, HashMap value, HashMap size) {
		// Fresh DataPoints leave unset fields at zero or null; a point with no size entry keeps
		// size 0.
		points = new DataPoint[this.model.getColumnCount()];
		for (int i = 0; i < this.model.getColumnCount(); i++) {
			points[i] = new DataPoint(this);
		}
		HashMap colorIntKey = toIntKeyMap(color);
		Object[] keys = colorIntKey.keySet().toArray();
		Arrays.sort(keys);
		for (int i = 0; i < keys.length; i++) {
			int intValue = Integer.parseInt(String.valueOf(keys[i]));
			String colorValue = (String) colorIntKey.get(keys[i]);
			xValues.put(intValue, colorValue);
		}
		int j = 0;
		// An entry past the end of points, or a value that is not a number, throws inside the try
		// and is only logged; j still advances.
		for (Iterator it = xValues.entrySet().iterator(); it.hasNext();) {
			Map.Entry pairs = (Map.Entry) it.next();
			Object key = pairs.getKey();
			try {
				points[j].index = Integer.parseInt(String.valueOf(key));
				Object value0 = pairs.getValue();
				points[j].x = Float.parseFloat(String.valueOf(value0));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			j++;
		}

		HashMap valueIntKey = toIntKeyMap(value);
		Object[] keys1 = valueIntKey.keySet().toArray();
		Arrays.sort(keys1);
		for (int i = 0; i < keys1.length; i++) {
			int intValue = Integer.parseInt(String.valueOf(keys1[i]));
			String valueValue = (String) valueIntKey.get(keys1[i]);
			yValues.put(intValue, valueValue);
		}
		int k = 0;
		for (Iterator it = yValues.entrySet().iterator(); it.hasNext();) {
			Map.Entry pairs1 = (Map.Entry) it.next();
			Object value1 = pairs1.getValue();
			try {

				points[k].y = Float.parseFloat(String.valueOf(value1));
				// The label keeps the raw y text, so it is not affected by the later scaling.
				points[k].label = String.valueOf(value1);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			k++;
		}

		HashMap sizeIntKey = toIntKeyMap(size);
		Object[] keys2 = sizeIntKey.keySet().toArray();
		Arrays.sort(keys2);
		for (int i = 0; i < keys2.length; i++) {
			int intValue = Integer.parseInt(String.valueOf(keys2[i]));
			String sizeValue = (String) sizeIntKey.get(keys2[i]);
			sizeValues.put(intValue, sizeValue);
		}
		int l = 0;
		for (Iterator it = sizeValues.entrySet().iterator(); it.hasNext();) {

			Map.Entry pairs2 = (Map.Entry) it.next();
			Object value2 = pairs2.getValue();
			try {
				points[l].size = Float.parseFloat(String.valueOf(value2));

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			l++;
		}

		// Points beyond the first map's entry count keep index 0 and so match any label with index
		// 0.
		for (int i = 0; i < points.length; i++) {

			points[i].annotation = (PointLabel) findItemByIndex(points[i].index);
		}
	}

	// draw labels
	public void drawLabels(Canvas canvas) {
		// Uses the same translation and flip as drawElements so labels line up with markers; text
		// is drawn only for indices where shouldDraw returns true.
		canvas.save();
		canvas.translate(xOffset, yOffset + yShift);
		canvas.scale(1, -1);
		for (int i = 0; i < this.model.getColumnCount(); i++) {
			if (shouldDraw(this.model, i)) {
				TextPaint textPaint = new TextPaint();
				textPaint.setAntiAlias(true);
				// Defaults are size-20 black text; an annotation's style replaces the colour and
				// size.
				textPaint.setTextSize(20);
				textPaint.setColor(Color.BLACK);

				String txt = "";

				if (points[i].annotation != null) {

					txt = points[i].annotation.text;
					// An annotation with null or empty text falls back to the point's label, the y
					// value as first read.
					if (txt == null || "".equals(txt)) {
						try {
							txt = String.valueOf(points[i].label);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					if (points[i].annotation.style != null) {
						textPaint.setColor(points[i].annotation.style.color);
						textPaint.setTextSize(points[i].annotation.style.size);
					}

				} else {
					try {
						txt = String.valueOf(points[i].label);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				float textWidth = textPaint.measureText(txt);
				// Adding one to the truncated width keeps the layout at least as wide as the text,
				// so it stays on one line.
				StaticLayout textLayout = new StaticLayout(txt, textPaint,
						(int) textWidth + 1, Layout.Alignment.ALIGN_CENTER, 1, 0,
						false);
				int width = textLayout.getWidth();
				int height = textLayout.getHeight();
				canvas.save();

				if (points[i].annotation != null) {

					float x = points[i].annotation.x * bounds.width();
					float y = points[i].annotation.y * bounds.height();

				}

				// StaticLayout draws downward from its origin, so an origin half a height above
				// the point centres the text on it vertically, and half a height below puts the
				// text just under it. KIND_6 takes the lower origin; every other case, including
				// null options, takes the centred one. Horizontally the text is always centred on
				// x.
				if ((this.model.getOptions() != null)
						&& (this.model.getOptions().kind == Dataset.KIND_1)) {
					canvas.translate(points[i].x - width / 2, points[i].y
							+ height / 2);
				} else if ((this.model.getOptions() != null)
						&& (this.model.getOptions().kind == Dataset.KIND_6)) {
					canvas.translate(points[i].x - width / 2, points[i].y
							- height / 2);
				} else {
					canvas.translate(points[i].x - width / 2, points[i].y
							+ height / 2);
				}

				// The second flip undoes the first, so the text is not drawn upside down.
				canvas.scale(1, -1);
				textLayout.draw(canvas);
				canvas.restore();
			}
		}
		canvas.restore();
	}

	/**
	 * A point annotation that is not hidden settles the result as false on its own. Otherwise the
	 * result is true when the model options, the series marker or the point's annotation is marked
	 * hidden, and false when none is.
	 */
	private boolean shouldDraw(DrawingAreaData model, int index) {
		boolean hideMarker = false;
		boolean modelHide = model.getOptions() == null ? false
				: model.getOptions().hidden;
		boolean seriesHide = this.source.getMarker() == null ? false
				: this.source.getMarker().hidden;
		boolean pointHide;
		if (this.points[index].annotation != null) {
			pointHide = this.points[index].annotation.hidden;
			if (!pointHide) {
				return hideMarker;
			}
		} else {
			pointHide = false;
		}
		if (modelHide || seriesHide || pointHide) {
			hideMarker = true;
		}
		return hideMarker;
	}

	/**
	 * Linear scan that returns the first PointLabel with a matching index, or null; every element
	 * of items must be a PointLabel or the cast throws.
	 */
	public PointLabel findItemByIndex(int index) {
		Iterator it = this.items.iterator();
		PointLabel label = null;
		while (it.hasNext()) {
			label = (PointLabel) it.next();
			if (index == label.index) {
				return label;
			}
		}
		return null;
	}
}
