/*
 * Fills rectangles or paths with one solid colour. Each draw gets its Paint from getPaint, which
 * asks the inherited createColorFilter for a filter built from the mode and the canvas's colour
 * filter. With a filter it reuses filteredPaint, otherwise fillPaint. Whichever it uses is reset
 * before style, antialiasing and colour are set again.
 */
package com.quaviza.drawing;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.graphics.FilterCanvas;

public class ColorFill extends Fill {
	
	private int color = 0;
	private Paint fillPaint = null;
	private Paint filteredPaint = null;
		
	public ColorFill() {
		
	}
	
	public ColorFill(int color) {
		this.color = color;
	}
	
	private Paint getPaint(int mode, ColorMatrixColorFilter filter) {
		ColorFilter f = createColorFilter(mode, filter);
		Paint p = null;		
		if (f != null) {
			// Both Paint objects are created once and reset on later calls, so a returned paint's
			// settings hold only until the next getPaint.
			if (filteredPaint == null)
				filteredPaint = new Paint();
			else
				filteredPaint.reset();
			filteredPaint.setStyle(Paint.Style.FILL);
			filteredPaint.setAntiAlias(true);
			filteredPaint.setColor(color);
			filteredPaint.setColorFilter(f);
			p = filteredPaint;
		} else {
			if (fillPaint == null)
				fillPaint = new Paint();
			else
				fillPaint.reset();
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setAntiAlias(true);
			fillPaint.setColor(color);
			p = fillPaint;
		}
		return p;		
	}
	
	@Override
	public void draw(FilterCanvas canvas, RectF bounds) {
		try {
			// Rectangle fills always pass mode 0. Exceptions are swallowed, so a failed fill
			// simply draws nothing.
			canvas.drawRect(bounds,  getPaint(0, canvas.colorFilter));
		} catch (Exception ex) { }
	}
	
	@Override
	public void drawClipped(FilterCanvas canvas, RectF bounds, Path clip) {
		drawClippedAlpha(canvas, bounds, clip, 0);
	}
	
	@Override
	public void drawClippedAlpha(FilterCanvas canvas, RectF bounds, Path clip, int mode) {
		try {
			// Only the clip path is painted; bounds is not read here.
			canvas.drawPath(clip, getPaint(mode, canvas.colorFilter));
		} catch (Exception ex) { }
	}
	
	public int getColor() {
		return color;
	}
	
}
