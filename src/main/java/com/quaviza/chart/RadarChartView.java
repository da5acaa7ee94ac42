/*
 * Renders a radar chart. prepareData resets the label list and fixes the value range and ring
 * count, taking them from context when present or else scanning every data value; it must run
 * before drawing. drawOverlay moves the origin to the view centre, sets the radius to half the
 * smaller side, and then draws the polar grid, the series polygons and the labels in that order.
 * drawSeriesPolygons refills the points list that drawLabels reads, so that order matters. Every
 * angle starts at startAngle and advances by 360 divided by the category count.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.chart.model.PointMarker;
import com.quaviza.chart.view.PointLabel;
import com.quaviza.drawing.ColorFill;
import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LineStyle;
import com.quaviza.text.ValueFormatter;

import java.util.ArrayList;

public class RadarChartView extends ChartRenderer {
	

	/**
	 * On Android's y-down canvas, -90 degrees points straight up, so the first category sits at
	 * the top.
	 */
	private int startAngle = -90;
	private float radius = 0;
	private double minValue = 0;
	private double maxValue = 0;
	private int ringCount = 4;
	
	public LineStyle style = null;

	@Override
	public void prepareData(){
		
		points = new ArrayList();
		
		if(context != null){
			ringCount = context.getCount();
			maxValue = context.getMaxValue();
			minValue = context.getMinValue();
		}else{
			Float fval;
			for(int i = 0 ; i<chartData.getItemCount(); i++)
			{
				for(int j = 0 ; j<chartData.getColumnCount(); j++)
				{
					fval = (Float)chartData.getValue(i, j);
					// The scan starts from the current range fields, 0 at first, so a first scan
					// always includes zero: values 3..8 give a range of 0..8.
					if(fval > maxValue) 
						maxValue = fval;
					if(fval < minValue) 
						minValue = fval;
					
				}
			}
		}
	}

	@Override
	public boolean drawOverlay(Canvas canvas) {


		// E.g. an 800×600 view gives a radius of 300.
		radius = Math.min(getWidth(), getHeight())*0.5f;

		canvas.save();
		canvas.translate(getWidth()/2, getHeight()/2);

		// Any drawing exception is printed and the canvas is still restored, keeping save and
		// restore balanced.
		try{

			drawPolarGrid(canvas);
			drawSeriesPolygons(canvas);
			drawLabels(canvas);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		canvas.restore();

		return true;
	}

	private void drawPolarGrid(Canvas canvas) {

		canvas.save();

		Paint gridPaint = null;
		
		if(style != null){
			gridPaint = style.createPaint();
		}
		
		if(gridPaint == null){
			gridPaint = new Paint();
			gridPaint.setAntiAlias(true);
			gridPaint.setStyle(Paint.Style.STROKE);
			gridPaint.setColor(Color.BLACK);
		}
		
		int catCount = chartData.getColumnCount();

		RadarPoint [][] gridpoints;

		gridpoints = new RadarPoint[ringCount][];

		// Fractional degrees, so the spokes are spaced evenly for any category count.
		float angle = 360f/catCount;
		float startAngle2;
		float ringRadius;
		for(int j = 0 ; j<ringCount; j++)
		{
			// Ring 0 is the outermost: a radius of 300 with 4 rings gives rings at 300, 225, 150
			// and 75.
			ringRadius = (radius*(ringCount-j))/ringCount;
			startAngle2 = startAngle;
			gridpoints[j] = new RadarPoint[catCount]; 
			for(int i = 0 ; i<catCount; i++)
			{

				gridpoints[j][i] = new RadarPoint(this);

				// Degrees are converted to radians before the trig calls.
				gridpoints[j][i].x = (float) (ringRadius*Math.cos(3.141592653589793*startAngle2/180.0));
				gridpoints[j][i].y = (float) (ringRadius*Math.sin(3.141592653589793*startAngle2/180.0));

				startAngle2 += angle;


			}

		}
		for(int j = 0 ; j<ringCount; j++)
		{
			for(int i = 0 ; i<catCount; i++)
			{
				// The modulo joins the last vertex back to the first, closing each ring.
				canvas.drawLine(gridpoints[j][i].x, gridpoints[j][i].y, gridpoints[j][(i+1)%catCount].x, gridpoints[j][(i+1)%catCount].y,gridPaint);
			}
		}
		
		for(int i = 0 ; i<catCount; i++)
		{
			// Spokes run from the centre to the outer ring's vertices; starting at i+1 still
			// reaches every vertex once.
			canvas.drawLine(0, 0, gridpoints[0][(i+1)%catCount].x, gridpoints[0][(i+1)%catCount].y,gridPaint);
		}

		canvas.restore();

	}

	/**
	 * Records a value label for one vertex. populatePoint fills the label for the series and
	 * category. Its x and y are then read as fractions of the view size and added to the vertex,
	 * e.g. 0.05 in an 800-wide view puts the label 40 pixels right. Only labels whose hidden flag
	 * is set afterwards are kept, and drawLabels draws only those.
	 */
	void addLabelPoint(float x, float y, float value, int series,int category )
	{
		PointLabel point = new PointLabel();
		point.value = value;
		populatePoint(point, series, category);
		if(point.hidden){
			point.x = (point.x*getWidth())+x;
			point.y = (point.y*getHeight())+y;
			points.add(point);
		}
	}

	ArrayList points = null;

	private void drawSeriesPolygons(Canvas canvas) {

		canvas.save();

		Paint seriesPaint = new Paint();
		seriesPaint.setAntiAlias(true);
		seriesPaint.setStyle(Paint.Style.STROKE);
		int seriesCount = chartData.getItemCount();
        int catCount = chartData.getColumnCount();

		RadarPoint [][] seriesPoints;

		seriesPoints = new RadarPoint[seriesCount][];

		// Cleared here so the list holds only the labels of the current pass.
		points.clear();
			float startAngle2;
			float angle = 360f/catCount;
			
			for(int i = 0 ; i<seriesCount; i++)
			{
				startAngle2 = startAngle;
				Float[] values = chartData.getRow(i);
				
				ArrayList valList = new ArrayList();
				for(int n = 0 ; n<values.length; n++)
					valList.add(values[n]);
				
				float ringRadius;
				seriesPoints[i] = new RadarPoint[catCount]; 
				for(int j = 0 ; j<catCount; j++)
				{
					// Values map linearly from minValue..maxValue onto 0..radius: a range of
					// 0..100, a radius of 300 and a value of 50 give 150.
					ringRadius = (float) ((radius*((Float)valList.get(j) - minValue))/(maxValue - minValue));
					
					
					seriesPoints[i][j] = new RadarPoint(this);

					seriesPoints[i][j].x = (float) (ringRadius*Math.cos(3.141592653589793*startAngle2/180.0));
					seriesPoints[i][j].y = (float) (ringRadius*Math.sin(3.141592653589793*startAngle2/180.0));
					
					addLabelPoint(seriesPoints[i][j].x, seriesPoints[i][j].y,chartData.getResolvedValue(i, j), i, j);
					
					startAngle2 += angle;


				}
			}
			
		for(int i = 0 ; i<seriesCount; i++)
		{
			
			int symbol;
			
			chartData.getItem(i).getOrder();

			Fill fill = chartData.getItem(i).getFill(0);
			LineStyle stroke = chartData.getItem(i).getStroke(0);
			// A series stroke supplies the whole paint; otherwise the paint takes the fill's color
			// when it is a ColorFill, or cyan, at width 5.
			if(stroke != null)
				seriesPaint = stroke.createPaint();
			else
			{
				int color = Color.CYAN;
				if(fill instanceof ColorFill)
				color = ((ColorFill)fill).getColor();
				seriesPaint.setColor(color);
				seriesPaint.setStrokeWidth(5);
			}

			for(int j = 0 ; j<catCount; j++)
			{
				canvas.drawLine(seriesPoints[i][j].x,seriesPoints[i][j].y, seriesPoints[i][(j+1)%catCount].x, seriesPoints[i][(j+1)%catCount].y,seriesPaint);
			}
			
			// style 7 fills the polygon, style 6 puts markers on its corners
			if(chartData.getStyle() == 7){
				Path path = new Path();
				
				seriesPaint.setStyle(Paint.Style.FILL);
				for(int j = 0 ; j<catCount; j++)
				{
					// The path starts at the first vertex and each step draws to the next, with
					// the last step returning to the first.
					if(j == 0)
						path.moveTo(seriesPoints[i][j].x,seriesPoints[i][j].y);
					path.lineTo(seriesPoints[i][(j+1)%catCount].x, seriesPoints[i][(j+1)%catCount].y);
				}
				
				// Half alpha lets the grid and earlier series show through the filled polygon.
				seriesPaint.setAlpha(128);
				
				path.close();
				
				canvas.drawPath(path, seriesPaint);
			}else if(chartData.getStyle() == 6){
				for(int j = 0 ; j<catCount; j++)
				{
					// A failing symbol lookup leaves 0, so a marker is still drawn.
					symbol = 0;
					
					try{
						symbol = chartData.getItem(i).getSymbol();
						// -2 picks a symbol from the series index, -1 means no marker
						if(symbol == -2)
							symbol = PointMarker.cycleIndex(i);
						
					}catch(Exception ex){
					}
					
					if(symbol != -1)
						new PointMarker(seriesPoints[i][j].x,seriesPoints[i][j].y,symbol,fill,stroke,20).draw(canvas);	
				}
		}
		}

		canvas.restore();
	}
	
	protected void drawLabels(Canvas canvas) {
		
		// Category labels around the rim come first, then the value labels collected by
		// drawSeriesPolygons.
		if(context != null && context.enabled ) 
			drawAxisLabels(canvas);
		
		canvas.save();
		TextPaint pt = new TextPaint();
		pt.setAntiAlias(true);
		
		String text;
		for(int i = 0 ; i < points.size(); i++)
		{
			PointLabel label = (PointLabel)points.get(i);
			if(label != null && label.hidden){
				
				// Each label starts at size 20 in black unless its own style overrides both.
				pt.setTextSize(20);
				pt.setColor(Color.BLACK);
				
				if(label.style != null){
					pt.setColor(label.style.color);
					pt.setTextSize(label.style.size);
				}
				
				text = label.text;
				
				// Empty text falls back to the label's value formatted by ValueFormatter.
				if(TextUtils.isEmpty(text)) text = ValueFormatter.format(label.value, 1);
					
				// The layout width is the measured text width plus one pixel, so the text is not
				// wrapped.
				int len = (int)pt.measureText(text);
				StaticLayout layout = new StaticLayout(
						text,
						pt,
						len + 1,
						Layout.Alignment.ALIGN_CENTER,
						1.0f,
						0.0f,
						false);

				canvas.save();
				canvas.translate(label.x, label.y);
				layout.draw(canvas);
				canvas.restore();
			}
		}
		
		canvas.restore();
		
	}

	/**
	 * Draws each category's axis label in a centred box half the radius wide, placed just outside
	 * the rim on its spoke.
	 */
	void drawAxisLabels(Canvas canvas) {
		canvas.save();
		TextPaint pt = new TextPaint();
		pt.setAntiAlias(true);
		pt.setTextSize(20);
		pt.setColor(Color.BLACK);

		float angle = 360f/chartData.getColumnCount();
		float startAngle2;

		startAngle2 =startAngle;
		for(int j = 0 ; j<chartData.getColumnCount(); j++)
		{
			String text = chartData.getAxis().getLabel(j);

			StaticLayout layout = new StaticLayout(
					text,
					pt,
					 (int)(radius*0.5),
					Layout.Alignment.ALIGN_CENTER,
					1.0f,
					0.0f,
					false);

			int w = layout.getWidth();
			int h = layout.getHeight();

			float wMid = (float)(0.5*w*Math.cos(3.141592653589793*startAngle2/180.0));
			float hMid = (float)(0.5*h*Math.sin(3.141592653589793*startAngle2/180.0));

			// The box is centred on the rim point, then shifted outward by half its size along the
			// spoke: at -90 degrees, x is -w/2 and y is -radius - h, so the box's bottom edge
			// touches the top of the rim.
			float myX = (float) (radius*Math.cos(3.141592653589793*startAngle2/180.0) - 0.5f*w + wMid);
			float myY = (float) (radius*Math.sin(3.141592653589793*startAngle2/180.0) - 0.5f*h + hMid);

			canvas.save();
			canvas.translate(myX, myY);
			layout.draw(canvas);
			canvas.restore();

			startAngle2 += angle;

		}
		canvas.restore();
	}






}
