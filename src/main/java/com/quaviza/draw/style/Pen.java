package com.quaviza.draw.style;

import com.quaviza.draw.Element;

/**
 * Pen with a style code (0 solid, 5 null, 6 inside frame), a width and a color.
 */
public class Pen implements Element {

	/**
	 * style :
	 *  0 PS_SOLID
	 *  5 PS_NULL
	 *  6 PS_INSIDEFRAME
	 */
	private int style;
	private float width;
	private int color;

	public Pen(int style, float width, int color) {
		this.style = style;
		this.width = width;
		this.color = color;
	}

	public int getStyle() {
		return style;
	}

	public float getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}

}
