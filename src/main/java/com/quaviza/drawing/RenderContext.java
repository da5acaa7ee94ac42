package com.quaviza.drawing;

import com.quaviza.layout2.TextLine;
import com.quaviza.graphics.FilterCanvas;

/**
 * Callbacks used while walking and drawing shapes. Each context starts with its own fresh pageBounds
 * transform, the page's position and size.
 */
public abstract class RenderContext {

	public ShapeTransform pageBounds = new ShapeTransform();
	
	public abstract boolean isAttached();

	public abstract boolean isInteractive();
	
	public abstract boolean processNode(BaseShape shape, int flag);
	
	public abstract TextLine[] buildSegments(float x, float minX, float y, float minY, float maxX, Object paragraph);

	public abstract boolean needsLayout();

	public abstract int getDepth();

	public abstract Object getState();

	public abstract void renderNode(FilterCanvas canvas, BaseShape shape);

	public abstract void measureNode(BaseShape shape, int startFlag);

	public abstract void reset();

	public abstract float getCurrentX();

	public abstract float getCurrentY();

	public abstract boolean isEmpty();
}
