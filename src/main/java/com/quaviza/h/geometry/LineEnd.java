package com.quaviza.h.geometry;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import com.quaviza.graphics.FilterCanvas;

/**
 * An arrow head at one end of a line (a:headEnd / a:tailEnd): its type ("none", "triangle",
 * "stealth", "diamond", "oval", "arrow") and its width and length classes ("sm", "med", "lg"),
 * which are 2, 3 and 5 stroke widths.
 */
public class LineEnd {
	public String type = "none";
	public String width = "med";
	public String length = "med";

	public LineEnd() {
	}

	public LineEnd(String type, String width, String length) {
		this.type = type;
		if (width != null)
			this.width = width;
		if (length != null)
			this.length = length;
	}

	public LineEnd copy() {
		return new LineEnd(type, width, length);
	}

	private static float factor(String size) {
		if ("sm".equalsIgnoreCase(size))
			return 2f;
		if ("lg".equalsIgnoreCase(size))
			return 5f;
		return 3f;
	}

	/**
	 * Draws the head with its tip at anchor. angle, in radians, points from the anchor along the
	 * line, so the head lies over the line's end. A null paint or the type "none" draws nothing.
	 */
	public void draw(FilterCanvas canvas, Point anchor, float angle, Paint paint) {
		if (paint == null || type == null || type.equalsIgnoreCase("none"))
			return;
		float stroke = Math.max(1f, paint.getStrokeWidth());
		float w = stroke * factor(width);
		float l = stroke * factor(length);
		Paint p = new Paint(paint);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setStrokeJoin(Paint.Join.MITER);
		Path path = new Path();
		if (type.equalsIgnoreCase("triangle")) {
			path.moveTo(0, 0);
			path.lineTo(l, -w / 2);
			path.lineTo(l, w / 2);
			path.close();
		} else if (type.equalsIgnoreCase("stealth")) {
			path.moveTo(0, 0);
			path.lineTo(l, -w / 2);
			path.lineTo(l * 0.6f, 0);
			path.lineTo(l, w / 2);
			path.close();
		} else if (type.equalsIgnoreCase("diamond")) {
			path.moveTo(-l / 2, 0);
			path.lineTo(0, -w / 2);
			path.lineTo(l / 2, 0);
			path.lineTo(0, w / 2);
			path.close();
		} else if (type.equalsIgnoreCase("oval")) {
			path.addOval(new RectF(-l / 2, -w / 2, l / 2, w / 2), Path.Direction.CW);
		} else if (type.equalsIgnoreCase("arrow")) {
			// an open head: two strokes from the tip
			path.moveTo(l, -w / 2);
			path.lineTo(0, 0);
			path.lineTo(l, w / 2);
			p.setStyle(Paint.Style.STROKE);
		} else {
			return;
		}
		canvas.save();
		canvas.translate(anchor.x, anchor.y);
		canvas.rotate((float) Math.toDegrees(angle));
		canvas.drawPath(path, p);
		canvas.restore();
	}
}
