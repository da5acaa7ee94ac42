/*
 * A ShapeTransform whose copyFrom copies position, translation, size, flips, rotation, pivot and
 * scale from another transform, and whose draw defers to ShapeTransform.
 */
package com.quaviza.drawing;

import android.graphics.Canvas;

public class ShapeNodeState extends ShapeTransform {
	public ShapeNodeState() {
		super();
	}

	@Override
	public void copyFrom(ShapeTransform t) {
		this.x = t.x;
		this.y = t.y;
		this.translateX = t.translateX;
		this.translateY = t.translateY;
		this.height = t.height;
		this.width = t.width;
		this.flipH = t.flipH;
		this.flipV = t.flipV;
		this.rotation = t.rotation;
		this.pivotX = t.pivotX;
		this.pivotY = t.pivotY;
		this.scaleX = t.scaleX;
		this.scaleY = t.scaleY;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

}
