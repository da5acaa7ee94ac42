/*
 * Builds one full-view area series per data item on every layout, pairing each column's value with
 * a baseline value. It draws the series in reverse order, so the first item ends up on top.
 * onLayout fills the list that drawSeries reads, so a layout must happen before drawing. A missing
 * model or zero columns leaves the list empty, and nothing is drawn.
 */
package com.quaviza.chart;

import android.graphics.Canvas;

import com.quaviza.chart.view.AreaSeries;
import com.quaviza.chart.view.PointLabel;

import java.util.ArrayList;

/**
 * Lays out one AreaSeries per data item, each spanning the whole view. Every point holds a forward
 * value and a backward value that the area starts from.
 */
public class AreaRenderer extends GridChartView {

	private ArrayList areaSeriesList = new ArrayList();

	@Override
	public void prepareData() {

	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Cleared first so that a relayout, or an early return below, never keeps series from an
		// earlier model.
		areaSeriesList.clear();
		if (chartData == null) {
			return;
		}
		int numColumns = chartData.getColumnCount();
		if (numColumns < 1) {
			return;
		}
		for (int i = 0; i < chartData.getItemCount(); i++) {
			AreaSeries series = new AreaSeries(context);
			series.fill = chartData.getItem(i).getFill(i);
			series.bounds.left = 0;
			series.bounds.bottom = getHeight();
			series.bounds.top = 0;
			series.bounds.right = getWidth();
			for (int number = 0; number < numColumns; number++) {
				PointLabel point = new PointLabel();
				point.offset = chartData.getValue(i, number);
				point.value = chartData.getResolvedValue(i, number);
				populatePoint(point, i, number);
				series.forwardValues.add(number, point);
				// The first series has no predecessor, so its area always starts at zero whatever
				// the style.
				if (i == 0) {
					PointLabel prev = new PointLabel();
					prev.offset = 0;
					prev.value = 0;
					series.backwardValues.add(number, prev);
				} else if (chartData.getStyle() == 4
						|| chartData.getStyle() == 3) {
					// stacked styles start where the previous series ends
					PointLabel prev = new PointLabel();
					prev.offset = chartData.getValue(i - 1, number);
					prev.value = chartData.getResolvedValue(i - 1, number);
					series.backwardValues.add(number, prev);
				} else {
					PointLabel prev = new PointLabel();
					prev.offset = 0;
					prev.value = 0;
					series.backwardValues.add(number, prev);
				}
			}
			// Points are computed only after both value lists hold an entry for every column.
			series.computePoints();
			areaSeriesList.add(series);
		}
	}

	@Override
	public boolean drawSeries(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// Series 0 is drawn last and covers the ones after it, e.g. three series draw in the order
		// 2, 1, 0.
		for (int i = areaSeriesList.size() - 1; i >= 0; i--) {
			AreaSeries column = (AreaSeries) areaSeriesList.get(i);
			column.draw(canvas);
		}
		canvas.restore();
		return true;
	}

}
