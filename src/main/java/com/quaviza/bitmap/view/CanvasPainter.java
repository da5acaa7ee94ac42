/*
 * Renders drawing commands onto an Android Bitmap, with the current pen, brush, font, coordinate
 * mapping and Canvas held in a PageTransform that every draw call reads. initialize must run
 * first, and the size setters must run before the first draw, because prepareBitmap builds the
 * bitmap only once. In path mode, moves, lines, curves and shapes are collected into one shared
 * Path that a later stroke, fill or clip call uses. saveState and restoreState push and pop
 * PageTransform clones so that later calls can undo style and transform changes.
 */
package com.quaviza.bitmap.view;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quaviza.draw.BitmapSource;
import com.quaviza.draw.Element;
import com.quaviza.draw.Point2;
import com.quaviza.draw.Size;
import com.quaviza.draw.TextRun;
import com.quaviza.draw.style.BmpBrush;
import com.quaviza.draw.style.PatternBrush;
import com.quaviza.draw.style.TextFont;
import com.quaviza.draw.style.Pen;

import java.util.LinkedList;

public class CanvasPainter implements BitmapSource
{
	/**
	 * Current drawing state; restoreState replaces it with a popped clone, so a reference kept
	 * from getState can go stale.
	 */
	private PageTransform drawState=null;
	private Bitmap bitmap=null;
	private Paint paint=null;
	/**
	 * PageTransform clones pushed by saveState, newest last.
	 */
	private LinkedList stateStack=new LinkedList();
	private float targetWidth=0,targetHeight=0,scale=1;
	/**
	 * Set by prepareBitmap so the bitmap and canvas are built at most once.
	 */
	private boolean initialized=false;
	/**
	 * A null bitmap or a zero width leaves the earlier value in place.
	 */
	public void setBitmapScale(Bitmap bitmap,float targetWidth)
	{
		if (bitmap!=null)this.bitmap=bitmap;
		if (targetWidth!=0)this.targetWidth=targetWidth;
	}
	/**
	 * Must run before any other call, because drawState and paint start out null.
	 */
	public void initialize()
	{
		drawState=new PageTransform(this);
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}

	@Override
	public void setWidth(int value) {
		if (value>0)targetWidth=value;
	}

	@Override
	public void setHeight(int value) {
		if (value>0)targetHeight=value;
	}

	/**
	 * Creates the output bitmap on the first draw call. Example: an 800x600 page with targetWidth
	 * 400 and targetHeight 400 gives scale 0.5, then (0.5+0.667)/2, about 0.583, so the bitmap is
	 * 466x350.
	 */
	public void prepareBitmap() {
		if (!initialized)
		{
			initialized=true;
			int width=drawState.getPageWidth();
			int height=drawState.getPageHeight();
			if (targetWidth>0)
			{
				scale=targetWidth/width;
				if (targetHeight>0)
				{
					// average the horizontal and vertical scale factors
					scale=(scale+targetHeight/height)/2;
				}
				width=(int)(width*scale);
				height=(int)(height*scale);
			}
			// If drawState already has a canvas, that canvas is used as it is and no bitmap is
			// created.
			if (drawState.getCanvas()==null)
			{
				// Math.abs keeps the bitmap size positive when the page extents are negative. The
				// canvas is scaled, so drawing code keeps using unscaled page coordinates.
				bitmap=Bitmap.createBitmap(Math.abs(width),Math.abs(height), Bitmap.Config.ARGB_8888);
				Canvas c=new Canvas(bitmap);
				c.scale(scale,scale);
				drawState.setCanvas(c);
			}
		}
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}
	/**
	 * Path being collected. It is null outside path mode and after a stroke or fill uses it up,
	 * and then the path-only calls do nothing.
	 */
	Path path=null;
	private boolean pathMode=false;
	/**
	 * Starting path mode always throws away any earlier path.
	 */
	public void setPathMode(boolean set)
	{
		if (set)path=new Path();
		else path=null;
		pathMode=set;
	}
	public void closePath() {
		path.close();
	}
	/**
	 * Leaves path in place, so lineTo and the stroke and fill calls can still use it.
	 */
	public void endPathMode()
	{
		pathMode=false;
	}
	/**
	 * Draws the collected path whatever applyStroke returns, then clears it.
	 */
	public void strokePath()
	{
		prepareBitmap();
		drawState.applyStroke(paint);
		paint.setStyle(Paint.Style.STROKE);
		if (path!=null)drawState.getCanvas().drawPath(path, paint);
		path=null;
	}
	/**
	 * Fills first and then strokes the same path, so the outline lies on top of the fill. The path
	 * is cleared afterwards.
	 */
	public void fillAndStrokePath()
	{
		prepareBitmap();
		if (path==null) return;
		drawState.applyFill(paint);
		drawState.applyFillType(path);

		paint.setStyle(Paint.Style.FILL);
		drawState.getCanvas().drawPath(path, paint);
		drawState.applyStroke(paint);
		paint.setStyle(Paint.Style.STROKE);
		drawState.getCanvas().drawPath(path,paint);

		path=null;
	}
	/**
	 * If there is nothing to fill, the path is kept, so it can still be stroked later.
	 */
	public void fillPath() {
		prepareBitmap();
		if (path!=null&&drawState.applyFill(paint))
		{
			drawState.applyFillType(path);
			paint.setStyle(Paint.Style.FILL);
			drawState.getCanvas().drawPath(path,paint);
			path=null;
		}
	}
	/**
	 * Each mapped point's angle is taken with atan2 around the ellipse center. Example: center
	 * (0,0), start (r,0) and end (0,r) give angle1 0 and a sweep of 90. A negative difference
	 * sweeps the other way.
	 */
	public void drawArcTo(int x1,int y1,int x2,int y2,int sx,int sy,int ex,int ey,boolean clockwise)
	{
		prepareBitmap();
		if (drawState.applyStroke(paint))
		{
			RectF rf=drawState.mapRect(new Rect(x1,y1,x2,y2));
			Point2 startP=drawState.toScreen(sx, sy);
			Point2 endP=drawState.toScreen(ex, ey);
			double xRadius=(double)Math.abs(rf.width())/2;
			double yRadius=(double)Math.abs(rf.height())/2;
			// Skips rectangles with no width or no height.
			if (!(xRadius<=0)&&!(yRadius<=0))
			{
				double angle1,angle2;
				// Adding the radius to the smaller edge gives the right center even for an
				// inverted rectangle.
				double centerX=xRadius+(double)Math.min(rf.left, rf.right);
				double centerY=yRadius+(double)Math.min(rf.top, rf.bottom);
				// start angle and sweep in degrees, measured from the ellipse center
				angle1=180*Math.atan2(startP.y-centerY, startP.x-centerX)/Math.PI;
				angle2=(180*Math.atan2(endP.y-centerY,endP.x-centerX)/Math.PI)-angle1;
				paint.setStyle(Paint.Style.STROKE);
				drawState.getCanvas().drawArc(rf, (float)angle1, (float)angle2, false, paint);
				// Only in the clockwise case does the current position move to the arc's end.
				if (clockwise)drawState.moveTo(endP.x, endP.y, null);
			}
		}
	}
	/**
	 * Builds a TextFont and applies the current page information to it. The font is not active
	 * until it is passed to applyElement.
	 */
	public TextFont createDrawable(int width,int height,int escapement,int orientation,int weight,boolean italic,boolean underline,boolean strikeOut,int charSet,int outPrecision,int clipPrecision,int quality,int pitchAndFamily,byte[] faceName,AssetManager assets)
	{
		TextFont tf=new TextFont(width,height,escapement,orientation,weight,italic,underline,strikeOut,charSet,outPrecision,clipPrecision,quality,pitchAndFamily,faceName,1025,assets);
		this.getState().applyPageInfo(tf);
		return tf;
	}
	public void drawOval2(Rect rect)
	{
		prepareBitmap();
		RectF r=drawState.mapRect(rect);
		if (drawState.applyFill(paint))
		{
			paint.setStyle(Paint.Style.FILL);
			drawState.getCanvas().drawOval(r,paint);
		}
		if (drawState.applyStroke(paint))
		{
			paint.setStyle(Paint.Style.STROKE);
			drawState.getCanvas().drawOval(r,paint);
		}
	}

	/**
	 * Outside a path, this draws one segment from the current position. Either way, the current
	 * position then moves to (x,y).
	 */
	public void lineTo(float x,float y) {
		if (path!=null)
		{
			path.lineTo(x, y);
		}
		else
		{
			drawPolyline(new Point2[]{new Point2(drawState.getCurrentX(),drawState.getCurrentY()),new Point2(x,y)});
		}
		drawState.moveTo(x,y,null);
	}
	/**
	 * A new sub-path starts only in path mode, but the current position always updates.
	 */
	public void moveTo(float x,float y,Point2 rightBottom) {
		if (pathMode)
		{
			if (path!=null)
			{
				path.moveTo(x, y);
			}
		}
		drawState.moveTo(x,y,rightBottom);
	}
	/**
	 * Clips the canvas to the collected path and keeps the path. With no path, nothing happens.
	 */
	public void clipToPath(int mode)
	{
		if (path!=null)
		{
			drawState.getCanvas().clipPath(path);
		}
	}
	public void drawBitmap2(Bitmap bitmap, Rect rect1, RectF rect2) {
		if (bitmap!=null)
		{
			prepareBitmap();
			drawState.getCanvas().drawBitmap(bitmap, rect1, rect2, paint);
		}
	}
	/**
	 * Builds a closed polygon. In path mode it is added to the collected path; otherwise it is
	 * filled, then stroked. An empty array draws nothing.
	 */
	public void drawPolygon(Point2[] points)
	{
		if (points.length>0)
		{
			prepareBitmap();
			Path p=new Path();
			p.moveTo(points[0].x, points[0].y);
			for (int i=1;i<points.length;i++)
			{
				p.lineTo(points[i].x, points[i].y);
			}
			p.close();
			if (pathMode)
			{
				if (path!=null)
				{
					path.addPath(p);
				}
			}
			else
			{
				if (drawState.applyFill(paint))
				{
					drawState.applyFillType(p);
					paint.setStyle(Paint.Style.FILL);
					drawState.getCanvas().drawPath(p,paint);
				}
				if (drawState.applyStroke(paint))
				{
					paint.setStyle(Paint.Style.STROKE);
					drawState.getCanvas().drawPath(p, paint);
				}
			}
		}
	}
	/**
	 * Adds lines to the collected path whether or not path mode is on. Without a path it does
	 * nothing.
	 */
	public void lineToPoints(Point2[] points)
	{
		if (points.length>0)
		{
			prepareBitmap();
			if (path!=null)
			{
				for (int i=0;i<points.length;i++)
				{
					path.lineTo(points[i].x, points[i].y);
				}
			}
		}
	}
	/**
	 * Outside path mode, it draws n-1 separate segments between neighbouring points, so a single
	 * point draws nothing.
	 */
	public void drawPolyline(Point2[] points)
	{
		if (points.length>0)
		{
			prepareBitmap();
			if (pathMode)
			{
				if (path!=null)
				{
					for (int i=0;i<points.length;i++)
					{
						path.lineTo(points[i].x, points[i].y);
					}
				}
			}
			else
			{
				if (drawState.applyStroke(paint))
				{
					paint.setStyle(Paint.Style.STROKE);
					for (int i=0;i<points.length-1;i++)
					{
						drawState.getCanvas().drawLine(points[i].x, points[i].y, points[i+1].x, points[i+1].y, paint);
					}
				}
			}
		}
	}
	/**
	 * Example: counts {3,2} with five points gives sub-path p0-p1-p2 and sub-path p3-p4. The loops
	 * stop when the points run out, which cuts short the last sub-path. close only closes the last
	 * sub-path. Outside path mode the result is stroked, never filled.
	 */
	public void drawPolyPath(int[] counts,Point2[] points,boolean ellipseMode)
	{
		prepareBitmap();
		int j=0,i;
		Path p=new Path();
		// counts[i] is the number of points in the i-th sub-path
		for (i=0;i<counts.length&&j<points.length;i++)
		{
			p.moveTo(points[j].x, points[j].y);
			j++;
			for (int k=1;k<counts[i]&&j<points.length;k++)
			{
				p.lineTo(points[j].x, points[j].y);
				j++;
			}
		}
		p.close();
		if (pathMode)
		{
			if (path!=null)
			{
				path.addPath(p);
			}
		}
		else
		{
			if (drawState.applyStroke(paint))
			{
				paint.setStyle(Paint.Style.STROKE);
				drawState.getCanvas().drawPath(p,paint);
			}
		}
	}
	/**
	 * Adds one cubic segment for each three points (two control points and an end point), starting
	 * from the path's current point. One or two leftover points are ignored.
	 */
	public void cubicCurveTo(Point2[] bezierPoints)
	{
		prepareBitmap();
		int k;
		Point2 p1,p2,p3;
		// each curve segment takes two control points and an end point
		for (k=0;(k+2)<bezierPoints.length;k+=3)
		{
			p1=bezierPoints[k];
			p2=bezierPoints[k+1];
			p3=bezierPoints[k+2];
			if (path!=null)path.cubicTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
		}
	}
	/**
	 * Point 0 is the start, and each group of three after it is one segment, so seven points give
	 * two segments.
	 */
	public void drawCubicCurve(Point2[] bezierPoints)
	{
		prepareBitmap();
		int k;
		Path p=new Path();
		Point2 p1,p2,p3;
		if (bezierPoints.length>0)
		{
			p.moveTo(bezierPoints[0].x, bezierPoints[0].y);
		}


		for (k=1;(k+2)<bezierPoints.length;k+=3)
		{
			p1=bezierPoints[k];
			p2=bezierPoints[k+1];
			p3=bezierPoints[k+2];
			p.cubicTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
		}
		if (pathMode)
		{
			if (path!=null)
			{
				path.addPath(p);
			}
		}
		else
		{
			if (drawState.applyFill(paint))
			{
				drawState.applyFillType(p);
				paint.setStyle(Paint.Style.FILL);
				drawState.getCanvas().drawPath(p,paint);
			}
			if (drawState.applyStroke(paint))
			{
				paint.setStyle(Paint.Style.STROKE);
				drawState.getCanvas().drawPath(p,paint);
			}
		}

	}
	/**
	 * Builds sub-paths the same way as drawPolyPath, but fills them before stroking.
	 */
	public void fillPolyPath(int[] counts,Point2[] points)
	{
		prepareBitmap();
		int j=0,i;
		Path p=new Path();
		for (i=0;i<counts.length&&j<points.length;i++)
		{
			p.moveTo(points[j].x, points[j].y);
			j++;
			for (int k=1;k<counts[i]&&j<points.length;k++)
			{
				p.lineTo(points[j].x, points[j].y);
				j++;
			}
		}
		p.close();
		if (pathMode)
		{
			if (path!=null)
			{
				path.addPath(p);
			}
		}
		else
		{
			if (drawState.applyFill(paint))
			{
				drawState.applyFillType(p);
				paint.setStyle(Paint.Style.FILL);
				drawState.getCanvas().drawPath(p,paint);
			}
			if (drawState.applyStroke(paint))
			{
				paint.setStyle(Paint.Style.STROKE);
				drawState.getCanvas().drawPath(p,paint);
			}
		}
	}
	public void drawRect2(RectF fleft)
	{
		prepareBitmap();
		if (drawState.applyFill(paint))
		{
			paint.setStyle(Paint.Style.FILL);
			drawState.getCanvas().drawRect(fleft,paint);
		}
		if (drawState.applyStroke(paint))
		{
			paint.setStyle(Paint.Style.STROKE);
			drawState.getCanvas().drawRect(fleft,paint);
		}
	}
	public void drawRoundRect2(RectF rfleft, float left,float right) {
		prepareBitmap();
		drawState.applyStroke(paint);
		paint.setStyle(Paint.Style.STROKE);
		if (drawState.applyFill(paint))
		{
			paint.setStyle(Paint.Style.FILL);
			drawState.getCanvas().drawRoundRect(rfleft,left,left,paint);
		}
		if (drawState.applyStroke(paint))
		{
			paint.setStyle(Paint.Style.STROKE);
			drawState.getCanvas().drawRoundRect(rfleft,left,left,paint);
		}
	}

	/**
	 * The bitmap is prepared first, so the canvas exists before save is called on the clone.
	 */
	public void saveState() {
		prepareBitmap();
		PageTransform d=(PageTransform)drawState.clone();
		d.save();
		stateStack.add(d);
	}
	/**
	 * A state of -2 pops two entries and calls restore on each; the last one popped becomes the
	 * current state. Zero, a positive value, or a count larger than the stack changes nothing.
	 */
	public void restoreState(int state) {
		// state is a negative count of saved states to pop
		if (stateStack.size()!=0&&state<0&&stateStack.size()>=Math.abs(state))
		{
			PageTransform l;
			do
			{
				l=(PageTransform)stateStack.removeLast();
				l.restore();
			}while(++state<0);
			if (l!=null)this.drawState=l;
		}
	}

	/**
	 * A plain brush and a pattern brush exclude each other, so setting one clears the other.
	 * Elements of any other type are ignored.
	 */
	public void applyElement(Element el) {
		if (el instanceof BmpBrush)
		{
			drawState.setBrush((BmpBrush)el);
			drawState.setPatternBrush(null);
		}
		else if (el instanceof PatternBrush)
		{
			drawState.setPatternBrush((PatternBrush)el);
			drawState.setBrush(null);
		}
		else if (el instanceof TextFont)
		{
			drawState.setTextStyle((TextFont)el);
		}
		else if (el instanceof Pen)
		{
			drawState.setPen((Pen)el);
		}
		else if (el instanceof ExtendedPen)
		{
			drawState.setPen(((ExtendedPen)el).getPen());
		}
	}

	public void setBackgroundColor(int color) {
		drawState.setBackgroundColor(color);
	}
	public void setBackgroundMode(int mode) {
		drawState.setBackgroundMode(mode);
	}
	public void setPolygonFillMode(int mode) {
		drawState.setPolygonFillMode(mode);

	}
	public void setTextAlignment(int align) {

		drawState.setAlignFlags(align);
	}
	public void setTextColor(int color) {
		drawState.setTextColor(color);
	}
	/**
	 * Stores the display size, builds the bitmap if it isn't built yet, and resets the stroke
	 * width to 1.
	 */
	public void setViewportExtent(int width,int height,Size oldMarker)
	{
		drawState.setDisplaySize(width, height, null);
		prepareBitmap();
		paint.setStrokeWidth(1);
	}
	public void setViewportOrigin(int ox,int oy,Point2 oldMarker)
	{
		drawState.setOffset(ox, oy);
	}
	public void setWindowExtent(int width,int height,Size oldMarker)
	{
		drawState.setSize(width, height, oldMarker);
	}
	public void setWindowOrigin(int left,int top,Point2 oldMarker)
	{
		drawState.setOrigin(left, top, oldMarker);
	}
	public void drawObject(TextRun obj)
	{
		prepareBitmap();
		obj.draw(drawState,paint);
	}
	public PageTransform getState()
	{
		return drawState;
	}
	/**
	 * Uses a new Paint so the shared paint stays unchanged. When a brush is set, its colour is
	 * used instead of color, and alpha is always made fully opaque.
	 */
	public void fillRectWithColor(RectF rect, int color) {
		prepareBitmap();
		BmpBrush fill=this.drawState.getBrush();
		Paint p=new Paint();
		p.setColor(fill!=null?fill.getColor():color);
		p.setAlpha(255);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setAntiAlias(true);
		drawState.getCanvas().drawRect(rect, p);
	}

}
