/*
 * Abstract base for drawable shape nodes. It holds the transformed geometry, an optional effect
 * and a cached bounding rectangle. render hands the node to the canvas page's renderNode, and
 * subclasses supply draw and resolveFill. visit and acceptFlag null the cache before delegating to
 * the RenderContext, so the next getBounds recomputes it from the current geometry and scale.
 */
package com.quaviza.drawing;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.quaviza.graphics.FilterCanvas;

public abstract class BaseShape {
	 
	 // transformed shape metrics (location and size of shape on page before being scaled)
	 public ShapeTransform geometry = new ShapeTransform();
	 
	 protected BaseShape parent = null;
	 protected int depth = 0;
	 public Renderable effect = null;
	 
	 /**
	  * Holds the last rectangle getBounds computed; visit and acceptFlag reset it to null.
	  */
	 private RectF boundsCache = null;  // temporary caching
	 public float scale = 1; 
	 public float angle = 0;
	 
	 protected boolean selected = false;
	 protected boolean hidden = false; // skips drawing when set
	 protected int index = -1;
		 
	 public final void setHidden(boolean flag) {
		 hidden = flag;
	 }
	 
	 public void  render(FilterCanvas canvas) {
		 // With no canvas or no page, nothing is rendered.
		 if (canvas == null || canvas.page == null)
			 return;
		 canvas.page.renderNode(canvas, this);
	 }

	 public abstract Fill resolveFill(RenderContext ctx);
	 public abstract void draw(FilterCanvas canvas);
	 
	 public void visit(RenderContext g, int state) {
		 boundsCache = null;
		 // visit also puts scale back to 1 before the context measures the node.
		 scale = 1;
		 g.measureNode(this, state);
	 }
	 
	 public boolean acceptFlag(RenderContext g, int state) {
		 boundsCache = null;
		 return g.processNode(this, state);
	 }
	 
	 public void offset(float offsetX, float offsetY) {
		 geometry.translateX += offsetX;
		 geometry.translateY += offsetY;
	 }
	 
	 public void visitEffect(RenderContext target, boolean disabled) {
		 if (effect != null)
			 effect.setVisible(target, disabled);
	 }
		 
	 public RectF getBounds() {
		 RectF bounds = null;
		 if (boundsCache != null) {
			 // A copy is returned, so callers can change the result without altering the cache.
			 bounds = new RectF(boundsCache);
		 } else {
			 float width = geometry.width;
			 float height = geometry.height;
			 bounds = 
					 new RectF(geometry.translateX, geometry.translateY,
						 geometry.translateX + width, geometry.translateY + height);
			 if (geometry.rotation != 0) {
				 Matrix m = new Matrix();
				 // Rotation pivots on the box's centre, and mapRect keeps the axis-aligned box of
				 // the rotated corners. A 100x20 box at the origin turned 90 degrees about (50,10)
				 // becomes (40,-40,60,60).
				 m.setRotate(geometry.rotation, width / 2 + geometry.translateX, height / 2 + + geometry.translateY);
				 m.mapRect(bounds);
			 }
			 if (scale != 1) {
				 Matrix m = new Matrix();
				 // Scaling is about the origin, so the position scales too: scale 2 turns
				 // (10,10,20,20) into (20,20,40,40).
				 m.setScale(scale, scale);
				 m.mapRect(bounds);
			 }
			 boundsCache = new RectF(bounds);
		 }
		 return bounds;
	 }

	 public float getBoundsWidth() {
		 return getBounds().width();
	 }
	 
	 public float getBoundsHeight() {
		 return getBounds().height();
	 }

	 public void drawWithEffect(RenderContext target, Object cooky, float dx, float dy, float angle) {
			// Only an enabled effect draws, and it receives the current bounds.
			if (hasActiveEffect())
				effect.draw(target, cooky, dx, dy, angle, getBounds());
	 }
	 
	 public boolean hasNoEffect() {
		 return (effect == null);
	 }
	 
	 public boolean hasActiveEffect() {
		 return (effect != null && effect.isEnabled());
	 }
	 
	 public String getText(int state) {
		 return "";
	 }
}
