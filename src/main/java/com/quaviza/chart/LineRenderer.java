/*
 * Builds one line series per data item spanning the whole view, with a point per column, and draws
 * them in item order, so later lines cover earlier ones. The column count falls back to the axis
 * size. Below one, no series exist and drawSeries draws nothing.
 */
package com.quaviza.chart;

import android.graphics.Canvas;

import com.quaviza.chart.model.ChartSeries;
import com.quaviza.chart.view.PointLabel;
import com.quaviza.chart.view.SeriesRenderer;

import java.util.ArrayList;

public class LineRenderer extends GridChartView {
	private ArrayList lineSeriesList = new ArrayList();

	@Override
	public void prepareData() {

	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		lineSeriesList.clear();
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
			SeriesRenderer lineSeries = new SeriesRenderer(this.context, chartData);
			ChartSeries s = this.chartData.getItem(i);

			// Fill and stroke come from column 0 only, so one style covers the whole line.
			lineSeries.style = s.getFill(0);
			lineSeries.paintStyle = s.getStroke(0);
			lineSeries.bounds.left = 0;
			lineSeries.bounds.bottom = getHeight();
			lineSeries.bounds.top = 0;
			lineSeries.bounds.right = getWidth();
			lineSeries.pointType = chartData.getItemType(i);
			for (int j = 0; j < numColumns; j++) {

				// read chart value item for given position
				PointLabel point = new PointLabel();
				this.populatePoint(point, i, j);
				point.offset = chartData.getValue(i, j);
				point.value = chartData.getResolvedValue(i, j);
				lineSeries.dataPoints.add(point);
			}
			ArrayList attributes = s.getEntries();
			 if (attributes != null)
				lineSeries.markers = attributes;
			
			if(chartData.getItem(i)!=null){
				lineSeries.numberFormat = chartData.getItem(i).key;
			}
			// computePoints runs only once every point, marker and format is set; after that, the
			// series joins the list that drawSeries reads.
			lineSeries.computePoints();
			lineSeriesList.add(lineSeries);
		}

	}

	@Override
	public boolean drawSeries(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		for (int i = 0; i < lineSeriesList.size(); i++) {
			((SeriesRenderer) lineSeriesList.get(i)).draw(canvas);
		}
		canvas.restore();
		return true;
	}
}
