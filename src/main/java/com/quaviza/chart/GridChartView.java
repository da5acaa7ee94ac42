/*
 * Draws the background grid and axes for grid-based charts. onLayout splits the view into equal
 * cells per column and calls updateScale, which turns each axis's value range into pixels per
 * step. drawGrid then relies on those cell sizes and scales, so it needs a prior layout. It flips
 * the canvas so y grows upward from the bottom edge and draws the two axis lines with ticks. It
 * then adds vertical gridlines, from the label context's steps when one exists or else from column
 * boundaries, and horizontal gridlines from the value context's steps.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class GridChartView extends ChartRenderer{

	@Override
	public void prepareData() {

		
	}
	
	  private float cellWidth = 0;
	   private float cellHeight = 0;
	   private double yScale = 0;
	   private double xScale = 0;
       
    private int strokeWidth = 1;
    private int gridColor = Color.BLACK;
    private float tickLength = 10;
    
    protected float getCellWidth() {
		return cellWidth;
	}
    protected float getCellHeight() {
  		return cellHeight;
  	}
    
    
    @Override
    public void onLayout (boolean changed, int left, int top, int right,int bottom){
    	
    	super.onLayout(changed,left,top,right,bottom);
    	
    	int catCount = chartData.getColumnCount();
   		// With no columns, the cell sizes and scales keep their previous values (0 at first) and
   		// updateScale is skipped.
   		if(catCount < 1) return; 
    	
	   	// Both sizes divide by the column count; e.g. a 600×400 view with 4 columns gives cells of
	   	// 150×100.
	   	cellWidth = (float) getWidth()/catCount;
	   	cellHeight =(float) getHeight()/catCount;
	   	updateScale();
    }
    
    protected void updateScale(){
    	
    	// Pixels per value step: a height of 400, a range of 0..100 and a step of 25 give
    	// 400/100*25 = 100.
    	yScale = (double)((float)getHeight()/(context.getMaxValue()-context.getMinValue()))*context.getStep();
    	
    	if(labelContext != null)
    	xScale = (double)((float)getWidth()/(labelContext.getMaxValue()-labelContext.getMinValue()))*labelContext.getStep();
    	
  
    }
    
    @Override
    public void onDraw(Canvas canvas){
    	super.onDraw(canvas);
     	
    }

	@Override
	public boolean drawGrid(Canvas canvas) {

		super.onDraw(canvas);  

		canvas.save();
		
		// Moving the origin to the bottom edge and mirroring y makes every computed y a height
		// above the bottom.
		canvas.translate(0, getHeight());
		
		canvas.scale(1,-1);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(gridColor);
		paint.setStrokeWidth(strokeWidth);
		
		if(context.scale != null && !context.scale.isHidden())
		{
		// Both axes start tickLength before the origin, so they cross slightly past it.
		canvas.drawLine(0,-tickLength, 0 ,getHeight(), paint);
		canvas.drawLine(-tickLength, 0, getWidth(), 0, paint);
		}

		float x,y;
		if(labelContext != null)
		{	
			for(int i = 0 ; i<=labelContext.getCount(); i++)
			{
				x = (float) (xScale*(labelContext.getExtraCount()+i));
				
				x = (float) (i*xScale);
				
				if(context.scale != null && !context.scale.isHidden())
				canvas.drawLine(x, 0, x, 0 - tickLength, paint);
							
			}
			if(labelContext.scale != null && labelContext.scale.fill != null && !labelContext.scale.fill.strokeColor.highlighted)
			{	
				for(int i = 1; i<=labelContext.getCount(); i++)
				{
					y = (float) (xScale*(labelContext.getExtraCount()));
					
					x = (float) (i*xScale);
					
					// The fill's own paint is used when it creates one, otherwise the grid paint.
					canvas.drawLine(x, getHeight() , x, y,labelContext.scale.fill.createPaint()  != null ? labelContext.scale.fill.createPaint() : paint);
				}
			}
			
		}else{
				
			if(listener != null  && listener.getSeries() != null && listener.getSeries().fill != null &&!listener.getSeries().fill.strokeColor.highlighted)
			{
				for(int j = 1 ; j <=chartData.getColumnCount(); j ++){
			        	
							y = (float)(yScale*context.getExtraCount());
					        x = (float) (j*getCellWidth());
					
					       canvas.drawLine(x, getHeight(), x, y,listener.getSeries().fill.createPaint()  != null ? listener.getSeries().fill.createPaint()  : paint);
	
			    	
				}
					
			}
		for(int j = 0 ; j < chartData.getColumnCount(); j ++){
        	
			y = (float)(yScale*context.getExtraCount());
	        x = (float) ((j+1)*getCellWidth());
			if(context.scale != null && !context.scale.isHidden()){
			// The last tick is placed at getWidth() so it lands on the right edge whatever the
			// rounding in cellWidth.
			if(j == chartData.getColumnCount() -1) 
			{
				canvas.drawLine(getWidth(), y, getWidth(), y-tickLength, paint);
			}else{
				canvas.drawLine(x, y, x, y-tickLength, paint);
			}
			}
	    	
		}
			
		}
		
		for(int i = 0 ; i<=context.getCount(); i++)
		{
			// Ticks are offset by extraCount steps: yScale 100, extraCount 1 and i = 2 give y =
			// 300.
			y = (float) (yScale*(context.getExtraCount()+i));
			if(context.scale != null && !context.scale.isHidden())
			canvas.drawLine(-tickLength, y, 0, y, paint);
				
		}
		
		// Horizontal gridlines start at i = 1, so the step where the first tick sits gets no
		// gridline.
		if(context.scale != null && context.scale.fill != null && !context.scale.fill.strokeColor.highlighted)
		for(int i = 1 ; i<=context.getCount(); i++)
		{
			y = (float) (yScale*(context.getExtraCount()+i));
			canvas.drawLine(-tickLength, y , getWidth(),y, context.scale.fill.createPaint()  != null ? context.scale.fill.createPaint()  : paint);
		}

		canvas.restore();

		return true;
	}
    
}
