/*
 * Renderer with no output: layout ignores its bounds, so width and height stay zero, and every
 * draw hook returns false.
 */
package com.quaviza.chart;

import android.graphics.Canvas;

/***
 * Renderer that draws nothing.
 */
public class EmptyRenderer extends ChartRenderer {
	/**
	 * implements the default constructor 
	 */
	public EmptyRenderer() {

	}

	@Override
	public void prepareData() {

	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
