/*
 * Turns color stops into an Android Shader and fills rectangles or clip paths with it. An empty
 * gradientType gives a linear gradient whose end points computeBounds derives from angle; any
 * other type gives a radial one placed by the fractional bounds. createPaint wraps the shader and
 * color filter in one fill Paint and keeps it in cachedPaint, so every draw reuses what the first
 * successful call built, whatever rectangle or alpha later calls pass.
 */
package com.quaviza.drawing;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.quaviza.graphics.FilterCanvas;

import java.util.ArrayList;
import java.util.List;

public class GradientFill extends Fill {

	/**
	 * Direction of the linear gradient in radians; the default π/2 runs from the top edge straight
	 * down (see computeBounds).
	 */
	public float angle = (float) (Math.PI / 2);

	/**
	 * Holds DepthEntry items; each color becomes a gradient color and each depth its position,
	 * which Android reads as 0 to 1 in ascending order.
	 */
	public List stops = new ArrayList();
	
	/**
	 * Null or empty selects the linear gradient; "rect" (any case) and every other value select a
	 * radial gradient.
	 */
	public String gradientType;
	
	/**
	 * Fractional insets, read only by the radial types.
	 */
	public RectF bounds = null;
	
	private Paint cachedPaint = null;
	
	public String sourceName = null;
	public String sourceTag = null;

	public Shader createShader(RectF rect, int alpha) {
		Shader shader = null;

		if (stops == null || stops.size() == 0) {
		} else if (TextUtils.isEmpty(gradientType)) {
			int[] colors = new int[stops.size()];
			float[] offsets = new float[stops.size()];

			for (int i = 0; i < stops.size(); i++) {
				colors[i] = ((DepthEntry) stops.get(i)).color;
				offsets[i] = ((DepthEntry) stops.get(i)).depth;
			}

			// compute the start and end points of the gradient line from the angle
			RectF gradientBounds = this.computeBounds(angle, rect);

			shader = new LinearGradient(gradientBounds.left, gradientBounds.top,
					gradientBounds.right, gradientBounds.bottom, colors,
					offsets, Shader.TileMode.CLAMP);
		} else {
			int[] colors = new int[stops.size()];
			float[] offsets = new float[stops.size()];

			for (int i = 0; i < stops.size(); i++) {
				colors[i] = ((DepthEntry) stops.get(i)).color;
				offsets[i] = ((DepthEntry) stops.get(i)).depth;
			}

			if (gradientType.equalsIgnoreCase("rect")) {
				// Fractions scale the rectangle's size without adding rect.left or rect.top. With
				// bounds 0.2, 0.1, 0.8, 0.5 on 100 by 200: left 20, right 80, top 20, bottom 100,
				// so the center is (20, 20) and the radius sqrt(60² + 80²) = 100; with left 0.8
				// and right 0.2, centerX becomes 80 - 20 = 60.
				float left = (this.bounds.left * rect.width());
				float right = this.bounds.right * rect.width();
				float top = this.bounds.top * rect.height();
				float bottom = this.bounds.bottom * rect.height();

				float centerX = left;
				float centerY = top;

				if (left > right) {
					centerX = left - right;
				}
				if (top > bottom) {
					centerY = top - bottom;
				}

				float height = (float) Math.sqrt(Math.pow(right - left, 2)
						+ Math.pow(bottom - top, 2));

				shader = new RadialGradient(centerX, centerY, height, colors,
						offsets, Shader.TileMode.CLAMP);
			} else {
				// Compute the circular shape based on the offset
				// values on the left, top, right, bottom

				float left = (this.bounds.left * rect.width());
				// Right and bottom become edge positions measured from the far side, so the
				// averages are the inset box's center: 0.5 on every side of 100 by 200 gives
				// center (50, 100) and radius max(50, 100) = 100.
				float right = (1 - this.bounds.right) * rect.width();
				float top = this.bounds.top * rect.height();
				float bottom = (1 - this.bounds.bottom) * rect.height();

				shader = new RadialGradient((left + right) / 2,
						(top + bottom) / 2, Math.max((left + right) / 2,
								(top + bottom) / 2), colors, offsets,
						Shader.TileMode.CLAMP);
			}
		}

		return shader;
	}
	
	@Override
	public Paint createPaint(RectF rect, int alpha, ColorMatrixColorFilter colorFilter)
	{
		Paint paint = null;
		
		// With no stops nothing is built, and the current cachedPaint, possibly null, is returned.
		if (stops == null || stops.size() == 0)
		{
			paint = cachedPaint;
		}
		else if (cachedPaint == null)
		{
			try
			{
				// Assigned before the shader is made so the catch can reset it to null; that call
				// then returns null and the next one rebuilds from scratch.
				cachedPaint= new Paint();
				cachedPaint.setStyle(Paint.Style.FILL);
				cachedPaint.setAntiAlias(true);
				
				Shader shader = createShader(rect, alpha);
				
				cachedPaint.setShader(shader);

				ColorFilter filter = createColorFilter(alpha, colorFilter);
				cachedPaint.setColorFilter(filter);

				paint = cachedPaint;
			}
			catch(Throwable e)
			{
				cachedPaint = null;
				
				e.printStackTrace();
			}
		}
		else
		{
			paint = cachedPaint;
		}
		
		return paint;
	}

	/**
	 * Picks the gradient line's start (left, top) and end (right, bottom) by the angle's quadrant;
	 * negative angles and those from 2π up take the last branch. At 0 on a 100 by 50 rectangle at
	 * the origin the line runs (0, 0) to (100, 0); at the default π/2 the second branch gives sin
	 * 1 and cos 0, so the line runs (0, 0) to (0, 50), top to bottom.
	 */
	private RectF computeBounds(float angle, RectF dims) {
		float left = dims.left;
		float top = dims.top;
		float width = dims.width();
		float height = dims.height();

		double newLeft = dims.left;
		double newRight = dims.left;
		double newTop = dims.top;
		double newBottom = dims.top;

		// Quadrant 1
		if (0 <= angle && angle < (Math.PI / 2)) {
			double sin = Math.sin(angle);
			double cos = Math.cos(angle);

			newLeft = left + width * sin * sin;
			newTop = top - width * cos * sin;

			newRight = (left + width) + (height * cos * sin);
			newBottom = top + height * sin * sin;
		} else if ((Math.PI / 2) <= angle && angle < (Math.PI)) {
			double sin = Math.sin(Math.PI - angle);
			double cos = Math.cos(Math.PI - angle);

			newLeft = left + width * cos * cos;
			newTop = top - width * cos * sin;

			newRight = left - (height * cos * sin);
			newBottom = top + height * sin * sin;
		} else if ((Math.PI) <= angle && angle < ((Math.PI * 3) / 2)) {
			double sin = Math.sin(angle);
			double cos = Math.cos(angle);

			newRight = left + width * sin * sin;
			newBottom = top - width * cos * sin;

			newLeft = (left + width) + (height * cos * sin);
			newTop = top + height * sin * sin;
		} else {
			double sin = Math.sin((2 * Math.PI) - angle);
			double cos = Math.cos((2 * Math.PI) - angle);

			newRight = left + width * cos * cos;
			newBottom = top - width * cos * sin;

			newLeft = left - (height * cos * sin);
			newTop = top + height * sin * sin;
		}

		RectF result = new RectF();
		result.set((float) newLeft, (float) newTop, (float) newRight, (float) newBottom);

		return result;
	}

	@Override
	public void draw(FilterCanvas canvas, RectF bounds) {
		try
		{
			// draw and drawClipped pass alpha 0, while drawClippedAlpha passes its own; an alpha
			// only takes effect if that call is the one that builds the cached paint.
			Paint paint = createPaint(bounds, 0, canvas.colorFilter);
			canvas.drawRect(bounds, paint);
		}
		catch(Exception e)
		{
			;
		}		
	}
	
	@Override
	public void drawClipped(FilterCanvas canvas, RectF rect, Path clip) {
		try
		{
			Paint paint = createPaint(rect, 0, canvas.colorFilter);
			canvas.drawPath(clip, paint);
		}
		catch(Exception e)
		{
			;
		}
	}
	  
	  @Override
	  public void drawClippedAlpha(FilterCanvas canvas, RectF rect, Path clip, int alpha)
	  {
			try
			{
				Paint paint = createPaint(rect, alpha, canvas.colorFilter);
				canvas.drawPath(clip, paint);
			}
			catch(Exception e)
			{
				;
			}
	  }
}
