/*
 * Builds one CurveRenderer per series at layout time and draws them. onLayout runs after
 * GridChartView has sized the cells and scales, and it rebuilds the renderer list. Each renderer
 * gets the whole view as bounds and one label per category. drawSeries then draws each curve
 * followed by its text labels, so it shows only what the last layout built.
 */
package com.quaviza.chart;

import android.graphics.Canvas;

import com.quaviza.chart.model.ChartSeries;
import com.quaviza.chart.view.CurveRenderer;
import com.quaviza.chart.view.PointLabel;

import java.util.ArrayList;

public class ScatterRenderer extends GridChartView  {

	   
    private ArrayList renderers = new ArrayList();
 
	@Override
	public void prepareData() {
	
		
	}

	@Override
	public void onLayout (boolean changed, int left, int top, int right,int bottom){
			
		super.onLayout(changed,left,top,right,bottom);
		renderers.clear();
	
		if(chartData == null) return;
		
		CurveRenderer renderer;
		
		
		int catCount = chartData.getColumnCount();
		// Without columns, the category count falls back to the axis size; with neither, no
		// renderer is built.
		if(catCount < 1) 
		{
			catCount = chartData.getAxisSize();
			if(catCount < 1) return;
		}
				
		for(int i=0 ; i<chartData.getItemCount();i++)
		{
			renderer = 	new CurveRenderer(context,labelContext);
			
			ChartSeries series = chartData.getItem(i);
			
			// a series is only laid out when it has values and one color per value
			if(series.getValues().size() < 1 || series.getColors().size() < 1 || series.getValues().size() != series.getColors().size()) continue;
			
			renderer.bounds.left = 0;
			renderer.bounds.bottom = getHeight();
			renderer.bounds.top = 0;
			renderer.bounds.right = getWidth();
			renderer.markerType = chartData.getItemType(i);
			renderer.smoothMode = series.getLayer();
			renderer.setSeriesModel(series);
			renderer.setHighlightModel(chartData);
			for(int j = 0 ; j < catCount; j ++){
				
				PointLabel label = new PointLabel();
				
				populatePoint(label,i,j);
				
				// offset keeps the raw value and value keeps the resolved one.
				label.offset = chartData.getValue(i,j);
				
				label.value = chartData.getResolvedValue(i,j);
				
				renderer.labels.add(label);
				
			}

				ArrayList entries = series.getEntries();
				if(entries != null){
					renderer.annotations = entries;
				}
							
			
			if(chartData.getItem(i) != null){
					renderer.unit = chartData.getItem(i).key;
				
			}
			
			// Points are laid out only after the bounds, labels and annotations are set.
			renderer.layoutPoints();
			
			renderers.add(renderer);

		}
		
	}
	
	@Override
	public boolean drawSeries(Canvas canvas) {

		super.onDraw(canvas);  

		canvas.save();

		for(int i = 0; i < renderers.size(); i++){  
			((CurveRenderer)renderers.get(i)).draw(canvas);
			((CurveRenderer)renderers.get(i)).drawTextLabels(canvas,chartData);
		}
		canvas.restore();

		return true;
	}
	

}
