/*
 * One figure of a shape: PathCommands plus a fill name, an outline flag and anchors. getFillMode
 * maps the fill name, ignoring case, to a FILL_ constant. getPath replays the commands once into
 * an even-odd Path and caches it. PathGroup may replace that cache with a merged path.
 */
package com.quaviza.drawing;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class PathFigure {

	/**
	 * Fill modes passed to Fill.drawClippedAlpha.
	 */
	public static int FILL_NONE = 0;
	public static int FILL_NORMAL = 1;
	public static int FILL_LIGHTEN = 2;
	public static int FILL_LIGHTEN_LESS = 3;
	public static int FILL_DARKEN = 4;
	public static int FILL_DARKEN_LESS = 5;
	
	public Point anchor = null;
	public float anchorOffset = 0;
	public Point endAnchor = null;
	public float endOffset = 0;
	
	public String fillName = null;
	public boolean hasOutline = false;
	
	public List commands = new ArrayList();
	/** The attributes of the path node the figure was built from. */
	public java.util.Map attributes = null;
	/**
	 * Built on the first getPath call and then reused. Commands added later are not replayed until
	 * this is set back to null.
	 */
	public Path cachedPath = null;
	public boolean useUnion = false;
	
	public PathFigure(){
		
	}
	
	public int getFillMode() {
		if (fillName != null) {
			if (fillName.equalsIgnoreCase("none"))
				return FILL_NONE;
			if (fillName.equalsIgnoreCase("norm"))
				return FILL_NORMAL;
			if (fillName.equalsIgnoreCase("lighten"))
				return FILL_LIGHTEN;
			if (fillName.equalsIgnoreCase("lightenLess"))
				return FILL_LIGHTEN_LESS;
			if (fillName.equalsIgnoreCase("darken"))
				return FILL_DARKEN;
			if (fillName.equalsIgnoreCase("darkenLess"))
				return FILL_DARKEN_LESS;
		}
		// A null or unlisted name, such as "shade", falls back to FILL_NORMAL.
		return FILL_NORMAL;
	}
	
	public Path getPath() {
		// did we already create it?
		if (cachedPath == null) {
			// nope
			cachedPath = new Path();
			// With even-odd filling, a contour lying inside another is left unfilled, forming a
			// hole.
			cachedPath.setFillType(Path.FillType.EVEN_ODD);
			// go through the commands and draw the path
			for (int i = 0; i < commands.size(); i++) {
				PathCommand c = (PathCommand) commands.get(i);
				c.applyTo(cachedPath);
			}
		}
		return cachedPath;
	}

}
