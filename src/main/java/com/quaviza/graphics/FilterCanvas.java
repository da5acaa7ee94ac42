package com.quaviza.graphics;

import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;

import com.quaviza.drawing.RenderContext;

/**
 * Canvas that carries scale factors, a render context and a color matrix filter.
 */
public class FilterCanvas extends Canvas {
	/**
	 * Scale factors start at 1, meaning unscaled. The colorFilter field stays null until a caller
	 * assigns it.
	 */
	public float scaleX = 1.0f;
	public float scaleY = 1.0f;
	public RenderContext page = null;
	public ColorMatrixColorFilter colorFilter = null;

	public FilterCanvas(RenderContext page) {
		this.page = page;
	}
}
