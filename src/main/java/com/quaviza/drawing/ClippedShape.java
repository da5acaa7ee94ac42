package com.quaviza.drawing;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.quaviza.graphics.FilterCanvas;

import java.util.List;

/**
 * Draws its children first, then clips the canvas to the children's paths and draws clipShape into
 * that clip, inside the shape's own transformed frame.
 */
public class ClippedShape extends BaseShape {
	
	public AbstractElement children; 
	public ImageElement clipShape = null;

	 public ClippedShape() {
			depth = 1;
	 }

	 @Override
	 public Fill resolveFill(RenderContext ctx) {
		 // A non-null children always wins. clipShape defers to the parent only when its
		 // clipEnabled flag is set and a parent exists.
		 if (children != null)
			 return children.resolveFill(ctx);
		 else if (clipShape != null) {
			 if (clipShape.clipEnabled && parent != null) 
				 return parent.resolveFill(ctx);
			 else
				 return clipShape;
		 }
		 return null;
	 }
	 
	 @Override
	 public void draw(FilterCanvas canvas) {
		 
		 if (hidden)
			 return;
		 
		 if (children != null) 
			 children.draw(canvas);
			 
		// save the initial state 
		canvas.save();
		 
		// Any exception is dropped here so the restore below still pairs with the save above.
		try {
			// transform the canvas so the shape is in its transformed/resized form
			geometry.draw(canvas);
			 
			RectF clipBounds = null;
			
			// clipBounds is the union of every non-null child path's bounds. It stays null when
			// the series list is null or empty.
			if (children != null) {
				List paths = children.getSeriesList();
				if (paths != null) {
					 int cnt = paths.size();
					 if (cnt > 0)
						 clipBounds = new RectF();
					 for (int i = 0; i < cnt; i++) {
						 Path p = ((PathFigure) paths.get(i)).getPath();
						 if (p == null)
							 continue;
						 RectF bounds = new RectF();
						 p.computeBounds(bounds, false);
						 clipBounds.union(bounds);
						 if (i == 0) {
							 // The first path sets the clip. Below API 28, later paths widen it
							 // with UNION. From API 28 only the first path clips, because Region
							 // ops other than intersect and difference are not accepted there.
							 if (android.os.Build.VERSION.SDK_INT < 28)
								 canvas.clipPath(p, Region.Op.REPLACE);
							 else
								 canvas.clipPath(p);
						 } else if (android.os.Build.VERSION.SDK_INT < 28)
							 canvas.clipPath(p, Region.Op.UNION);
					 }
				}
			}
	
			// build a drawing rectangle at the original shape's size
			// it is then scaled using the transform in the drawing canvas	
			RectF shapeBounds = new RectF(0, 0, geometry.width * scale, geometry.height * scale);
	
			// now, draw the clipping shape inside the original shape's frame, which will
			// cause the drawn shape to be transformed and scaled onto the canvas
			if (clipShape != null) {
				// Without child paths, the clip shape fills the whole scaled frame. Otherwise it
				// is fitted to the union of the paths.
				if (clipBounds == null) 
					clipShape.draw(canvas, shapeBounds);
				else
					clipShape.drawInRect(canvas, shapeBounds, clipBounds);
			}
		} catch (Exception ex) {
		}

		// restore the original canvas
		canvas.restore();
	 }
	 
	 @Override
	 public boolean acceptFlag(RenderContext target, int state) {
		 // visit runs first, so scale is back to 1 and the bounds cache is cleared before the node
		 // is processed.
		 super.visit(target, state);
		 boolean flag = super.acceptFlag(target, state);
		 if (children != null) 
			 flag |= children.acceptFlag(target, state);
		 return flag;
	 }
	 
	 @Override
	 public void visitEffect(RenderContext target, boolean disabled) {
		 super.visitEffect(target, disabled);
		 if (children != null) 
			 children.visitEffect(target, disabled);
	 }
}
