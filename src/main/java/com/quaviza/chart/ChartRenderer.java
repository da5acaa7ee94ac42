/*
 * Holds the state every renderer shares: the view bounds from the last layout, the chart model,
 * two grid contexts, an axis listener and a legend, all set from outside through the setters. The
 * draw hooks default to drawing nothing and returning false; each shown subclass overrides the
 * hooks it draws and returns true. populatePoint copies per-column label settings from a series
 * marker into a point.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.quaviza.chart.model.Bounds;
import com.quaviza.chart.model.Dataset;
import com.quaviza.chart.model.DrawingAreaData;
import com.quaviza.chart.model.GridData;
import com.quaviza.chart.view.AxisView;
import com.quaviza.chart.view.PointLabel;
import com.quaviza.chart.view.VerticalAxis;

/***
 * Base class of the chart renderers. It keeps the chart data and the layout
 * bounds; subclasses override the draw methods they support.
 */
public abstract class ChartRenderer {
	
	private Rect bounds = new Rect();

	protected VerticalAxis legend;

	protected GridData context;

	protected DrawingAreaData chartData;

	protected GridData labelContext;

	protected AxisView listener;

	public ChartRenderer() {
	}

	/***
	 * prepare the data to be rendered on UI.
	 */
	public abstract void prepareData();

	public void setChartData(DrawingAreaData chartData) {
		this.chartData = chartData;
	}

	public void setContext(GridData context) {
		this.context = context;
	}

	public void setLabelContext(GridData labelContext) {
		this.labelContext = labelContext;
	}

	public void setListener(AxisView listener) {
		this.listener = listener;
	}

	public void setLegend(VerticalAxis legend) {
		this.legend = legend;
	}

	public int getWidth() {
		return bounds.width();
	}

	public int getHeight() {
		return bounds.height();
	}

	public void onDraw(Canvas canvas) {
	}

	/**
	 * Subclasses call this first, since getWidth and getHeight read these bounds.
	 */
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		bounds.left = left;
		bounds.top = top;
		bounds.right = right;
		bounds.bottom = bottom;
	}

	public boolean drawGrid(Canvas canvas) {
		return false;
	}

	public boolean drawAreas(Canvas canvas) {
		return false;
	}

	public boolean drawSeries(Canvas canvas) {
		return false;
	}

	public boolean drawPie(Canvas canvas) {
		return false;
	}

	public boolean drawOverlay(Canvas canvas) {
		return false;
	}

	public boolean drawLines(Canvas canvas) {
		return false;
	}

	public boolean drawForeground(Canvas canvas) {
		return false;
	}

	/**
	 * Applies the label settings of the series marker to the given point.
	 */
	public void populatePoint(PointLabel point, int series, int column) {
		// Requires chartData to be set and to have an item at the given series index.
		Dataset marker = this.chartData.getItem(series).getMarker();
		if (marker != null) {
			point.style = marker.meta;
			point.hidden = marker.hidden;
			int index = marker.getItemIndex(column);
			int item = column;
			// If the marker has no index for the column, its items are searched for one whose
			// index equals the column, e.g. column 2 with item indices 5, 2 selects item 1. If
			// none matches, index ends unequal to the column and nothing below is applied.
			if (index == -1) {
				// look for the item whose index is the column
				for (int i = 0; i < marker.getItemCount(); i++) {
					index = marker.getItemIndex(i);
					if (index == column) {
						item = i;
						break;
					}
				}
			}
			if (index == column) {
				// A visible item only clears hidden; position, style, text and index are applied
				// only when the item is not visible.
				if (marker.isItemVisible(item)) {
					point.hidden = false;
				} else {
					Bounds b = marker.getItemValue(item);
					if (b != null) {
						point.x = b.x;
						point.y = b.y;
					}
					point.hidden |= marker.isItemHighlighted(item);
					if (marker.getItemMeta(item) != null) {
						point.style = marker.getItemMeta(item);
					}
					point.text = marker.getItemText(item);
					point.index = marker.items[item].index;
				}
			}
		}
	}
}
