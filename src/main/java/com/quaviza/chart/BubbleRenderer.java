/*
 * Builds one graph series per data item spanning the whole view, with one point per column plus
 * the item's annotations, and draws every series' elements and labels. When the model has no
 * columns, the axis size gives the point count. If that is also below one, no series are built.
 */
package com.quaviza.chart;

import android.graphics.Canvas;

import com.quaviza.chart.model.ChartSeries;
import com.quaviza.chart.view.GraphSeries;
import com.quaviza.chart.view.PointLabel;

import java.util.ArrayList;

public class BubbleRenderer extends GridChartView {
	private ArrayList bubbleSeriesList = new ArrayList();

	@Override
	public void prepareData() {

	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Cleared on every layout so stale series never outlive a model change or an early return.
		bubbleSeriesList.clear();
		if (chartData == null) {
			return;
		}
		int numColumns = chartData.getColumnCount();
		if (numColumns < 1) {
			numColumns = chartData.getAxisSize();
		}
		if (numColumns < 1) {
			return;
		}
		for (int i = 0; i < this.chartData.getItemCount(); i++) {
			GraphSeries bubbleSeries = new GraphSeries(this.context,
					this.labelContext);
			ChartSeries s = this.chartData.getItem(i);
			bubbleSeries.bounds.left = 0;
			bubbleSeries.bounds.bottom = getHeight();
			bubbleSeries.bounds.top = 0;
			bubbleSeries.bounds.right = getWidth();
			// Source and model are set before any point is added and before scaleToBounds maps the
			// points into the bounds.
			bubbleSeries.setSource(s);
			bubbleSeries.setModel(chartData);
			for (int number = 0; number < numColumns; number++) {
				// read chart value item for given position
				PointLabel point = new PointLabel();
				this.populatePoint(point, i, number);
				point.offset = chartData.getValue(i, number);
				point.value = chartData.getResolvedValue(i, number);
				bubbleSeries.items.add(point);
			}
			ArrayList annotations = s.getEntries();
			if (annotations != null)
				bubbleSeries.annotations = annotations;
			bubbleSeries.scaleToBounds();
			bubbleSeriesList.add(bubbleSeries);
		}
	}

	@Override
	public boolean drawLines(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();
		// Each series draws its labels right after its elements, so a later series' elements can
		// cover an earlier series' labels.
		for (int i = 0; i < bubbleSeriesList.size(); i++) {
			((GraphSeries) bubbleSeriesList.get(i)).drawElements(canvas);
			((GraphSeries) bubbleSeriesList.get(i)).drawLabels(canvas);
		}
		canvas.restore();
		return true;
	}
}
