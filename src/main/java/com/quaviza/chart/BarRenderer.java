/*
 * Lays out one bar series per column, each holding one value and fill per data item. The series
 * are placed side by side or stacked in rows, and trend lines are then drawn per item across them.
 * onLayout builds the list that drawAreas reads. drawPoints reads each series' computed points, so
 * layoutBars must have run on every series first.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.quaviza.chart.model.TrendLine;
import com.quaviza.chart.view.BarChartSeries;
import com.quaviza.chart.view.PointLabel;
import com.quaviza.chart.view.TrendLineRenderer;
import com.quaviza.drawing.Fill;

import java.util.ArrayList;

public class BarRenderer extends GridChartView {

	private ArrayList barSeriesList = new ArrayList();

	@Override
	public void prepareData() {

	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		barSeriesList.clear();
		if (chartData == null) {
			return;
		}
		int numColumns = chartData.getColumnCount();
		if (numColumns < 1) {
			return;
		}
		int numItems = chartData.getItemCount();

		float posY = chartData.getOffsetX();
		float offsetY = chartData.getOffsetY();

		float num = 0;
		for (int i = 0; i < numColumns; i++) {
			BarChartSeries series = new BarChartSeries(context, chartData);
			series.layoutMode = chartData.getStyle();
			// Row layout applies when padding is 2 and either the vertical offset is positive or
			// the style is 3: each series gets a full-width band one cell high, placed below the
			// previous one. Otherwise each series takes a full-height column, e.g. a cell width of
			// 50 puts series 2 at 100 to 150.
			if (chartData.getPadding() == 2
					&& (offsetY > 0 || chartData.getStyle() == 3)) {
				series.bounds.left = 0;
				series.bounds.top = num;
				series.bounds.bottom = getCellHeight() + num;
				series.bounds.right = getWidth();
				num += getCellHeight();
			} else {
				series.bounds.left = getCellWidth() * i;
				series.bounds.top = 0;
				series.bounds.bottom = getHeight();
				series.bounds.right = getCellWidth() * (i + 1);
			}
			for (int number = 0; number < numItems; number++) {
				chartData.getItem(number).getOrder();
				PointLabel point = new PointLabel();
				point.offset = chartData.getValue(number, i);
				point.value = chartData.getResolvedValue(number, i);
				populatePoint(point, number, i);
				series.values.add(point);
				Fill data = chartData.getItem(number).getFill(i);
				series.fills.add(data);
			}
			if (chartData.getItem(i) != null) {
				series.numberFormat = chartData.getItem(i).key;
			}
			// Spacing is set before layoutBars so the bars are placed with it.
			series.setBarSpacing(posY, offsetY);
			series.layoutBars();
			barSeriesList.add(series);
		}

	}

	@Override
	public boolean drawAreas(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < barSeriesList.size(); i++) {
			canvas.save();
			// Each series draws relative to its own left edge, so the canvas is shifted by that
			// edge; the row top is not applied here.
			canvas.translate(
					((BarChartSeries) this.barSeriesList.get(i)).bounds.left,
					0);
			BarChartSeries column = (BarChartSeries) this.barSeriesList.get(i);
			column.draw(canvas);
			canvas.restore();
		}
		// Trend lines are drawn after all bars, so they appear over them.
		this.drawPoints(canvas);
		return true;
	}

	private void drawPoints(Canvas canvas) {
		if (this.barSeriesList.isEmpty()) {
			return;
		}
		for (int i = 0; i < this.chartData.getItemCount(); i++) {
			ArrayList attributes = this.chartData.getItem(i).getEntries();
			if (attributes == null) {
				continue;
			}
			// Takes one point per series for item i, shifted by that series' left edge into view
			// coordinates, so a trend line runs across all columns.
			ArrayList points = new ArrayList();
			for (BarChartSeries series : (ArrayList<BarChartSeries>) this.barSeriesList) {
				PointF p = new PointF();
				p.x = series.points[i].x + series.bounds.left;
				p.y = series.points[i].y;
				points.add(p);
			}
			PointF[] nodes = (PointF[]) points.toArray(new PointF[points.size()]);

			canvas.save();
			// Moves the origin to the first series' baseline and mirrors y, so the trend line is
			// drawn with y growing upward from that baseline.
			canvas.translate(
					0,
					((BarChartSeries) this.barSeriesList.get(0)).baseline);
			canvas.scale(1, -1);
			for (int j = 0; j < attributes.size(); j++) {

				TrendLineRenderer trendLine = new TrendLineRenderer((TrendLine) attributes
						.get(j));
				// Only linear and polynomial entries draw anything; any other type is skipped.
				if (((TrendLine) attributes.get(j)).type == TrendLine.TYPE_LINEAR) {
					trendLine.drawRegressionLine(canvas, nodes);
				}
				if (((TrendLine) attributes.get(j)).type == TrendLine.TYPE_POLYNOMIAL) {
					trendLine.drawSplineCurve(canvas, nodes);
				}
			}
			canvas.restore();
		}
	}
}
