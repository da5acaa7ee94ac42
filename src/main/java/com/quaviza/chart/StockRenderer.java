/*
 * Draws one box-plot column per category. onLayout runs after GridChartView has sized the cells;
 * it computes the data's values and layout, then builds a BoxPlotRenderer per category. Each
 * renderer spans one cell and is fed every series' value and fill for that category. drawAreas
 * draws each column translated to its left edge. Then, for each series with entries, it draws
 * trend lines through that series' points across all columns.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.quaviza.chart.model.TrendLine;
import com.quaviza.chart.view.BoxPlotRenderer;
import com.quaviza.chart.view.TrendLineRenderer;
import com.quaviza.drawing.Fill;

import java.util.ArrayList;

public class StockRenderer extends GridChartView {

    private ArrayList columns = new ArrayList();
 

	@Override
	public void prepareData() {
	
		
	}
	
	@Override
	public void onLayout (boolean changed, int left, int top, int right,int bottom){
		
		
		super.onLayout(changed,left,top,right,bottom);
		columns.clear();
	
		if(chartData == null) return;
		
		int catCount = chartData.getColumnCount();
		if(catCount < 1) return;
		
		int seriesCount = chartData.getItemCount(); 
		
		chartData.computeValues();
		chartData.buildPrimaryLayout();
		
		BoxPlotRenderer column;
		
		for(int i =0 ; i < catCount; i++){
				
			column = new BoxPlotRenderer(context);
			column.count = chartData.getStyle();
			// Column i spans cell i: a cellWidth of 150 gives 300..450 for i = 2.
			column.bounds.left =  (float)getCellWidth()*i;
			column.bounds.top = 0;
			column.bounds.bottom = getHeight();
			column.bounds.right = (float)getCellWidth()*(i+1);
			
			float[] values = new float[seriesCount];
			
			for(int j = 0; j < seriesCount; j ++){
				// getValue takes the series index first, so each column gathers one value per
				// series for its category.
				values[j] = chartData.getValue(j, i);
				
				chartData.getItem(j).getOrder(); 
				
				Fill fill = chartData.getItem(j).getFill(i);
				
				column.entries.add(fill);
				
			}
	
			column.values =  values;
			
			// Geometry must be set before computeBoxes builds the boxes.
			column.setBarGeometry(1, 1);
			column.computeBoxes();
			
			columns.add(column);

		}
	}

	@Override
	public boolean drawAreas(Canvas canvas) {

		super.onDraw(canvas);

		for(int i = 0; i< columns.size(); i++){
			
			canvas.save();
			
			// Each column draws in its own coordinates starting at 0, so the canvas is moved to
			// its left edge.
			canvas.translate(((BoxPlotRenderer)columns.get(i)).bounds.left,0);
			
			((BoxPlotRenderer)columns.get(i)).draw(canvas);
			
			canvas.restore();
		}
		
		drawValueLabels(canvas);
		
		return true;
	}
	
	private void drawValueLabels(Canvas canvas) {
		int i, j;
		
		if(columns.isEmpty()) return;
	
		ArrayList trendLines = null;
		
		for(i=0 ; i<chartData.getItemCount();i++)
		{
			trendLines = chartData.getItem(i).getEntries();
	
			if(trendLines == null) continue; 
			
			ArrayList regressionData = new ArrayList();
			PointF point;
			PointF [] regressionPoints;
			
			for(j = 0; j < columns.size(); j ++){
				point = new PointF();
				// Adding bounds.left turns the column-local x back into a view x.
				point.x = ((BoxPlotRenderer)columns.get(j)).points[i].x + ((BoxPlotRenderer)columns.get(j)).bounds.left;
				point.y = ((BoxPlotRenderer)columns.get(j)).points[i].y;
				regressionData.add(point);
			}
			
			regressionPoints = new PointF[regressionData.size()];
	
			regressionPoints = (PointF[])regressionData.toArray(regressionPoints);
	
			canvas.save();
			
			// Trend lines are drawn with y measured upward from the first column's baseY.
			canvas.translate(0.0f,((BoxPlotRenderer)columns.get(0)).baseY);
			
			canvas.scale(1.0f,-1.0f);
			
			for(j = 0 ; j<trendLines.size(); j++)
			{
				TrendLineRenderer renderer = new TrendLineRenderer((TrendLine)trendLines.get(j));
				
				// Linear entries get a regression line and polynomial entries a spline; other
				// types draw nothing.
				if(((TrendLine)trendLines.get(j)).type == TrendLine.TYPE_LINEAR){
					renderer.drawRegressionLine(canvas, regressionPoints);
				}
				if(((TrendLine)trendLines.get(j)).type == TrendLine.TYPE_POLYNOMIAL){
					renderer.drawSplineCurve(canvas, regressionPoints);
				}
				
			}
			
			canvas.restore();
		}
	}
	
}
