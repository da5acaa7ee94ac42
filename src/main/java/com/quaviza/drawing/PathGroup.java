/*
 * Draws a list of PathFigures with a fill and a border, stretched by verticalScale between a
 * canvas save and restore. If the first figure asks for union and the platform is API 19 or later,
 * all paths are merged with Path.op. The merged path is then drawn once with the first figure's
 * fill mode and outline flag. Otherwise each figure is filled and outlined on its own.
 */
package com.quaviza.drawing;

import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.graphics.FilterCanvas;

import java.util.ArrayList;
import java.util.List;

public class PathGroup {
	public List paths = new ArrayList();
	public float verticalScale = 1;
	
	@SuppressLint("InlinedApi")
	public void drawPaths(FilterCanvas canvas, Fill fill, LineStyle border, RectF bounds) {
		
		canvas.save();
		canvas.scale(1, verticalScale);

		try {
			if (paths.size() > 0) {

				PathFigure p0 = (PathFigure) paths.get(0);

				if (p0 != null && p0.useUnion && android.os.Build.VERSION.SDK_INT >= 19) {
					Path p2 = new Path();
					for (int i = 0; i < paths.size(); i++) {
						Path p = ((PathFigure)paths.get(i)).getPath();
						if (p != null) {
							p2.op(p, Path.Op.UNION);
						}
					}

					int mode = p0.getFillMode();
					if (fill != null && mode != PathFigure.FILL_NONE) 
						fill.drawClippedAlpha(canvas, bounds, p2, mode);
					if (border != null && p0.hasOutline) {
						// The union replaces the first figure's cached path, so drawPathWithEnds
						// outlines the merged shape, and later getPath calls keep returning it.
						p0.cachedPath = p2;
						border.drawPathWithEnds(canvas, p0);
					}
					
				} else {
			
					for (int i = 0; i < paths.size(); i++) {
			
						PathFigure p1 = (PathFigure) paths.get(i);
						Path p = p1.getPath();
						if (p == null)
							continue;
			
						int mode = p1.getFillMode();
						
						if (fill != null && mode != PathFigure.FILL_NONE) 
							fill.drawClippedAlpha(canvas, bounds, p, mode);
						
						if (border != null && p1.hasOutline) 
							border.drawPathWithEnds(canvas, p1);
					}
				}
			}

		} catch (Exception e) {
		}
		
		// Reached even when drawing throws, because the exception is swallowed, so each save stays
		// paired with a restore.
		canvas.restore();
	}
	
}
