/*
 * One step of a path outline, stored as a type code plus up to three points or an arc, and
 * replayed onto an android Path by applyTo. The type decides which fields are read: move and line
 * use the first point, quad the first two, cubic all three, arc reads arcBounds with its start and
 * sweep angles, and close reads none.
 */
package com.quaviza.drawing;

import android.graphics.Path;
import android.graphics.RectF;

public class PathCommand {	
	
	public static int TYPE_CLOSE = 0;
	public static int TYPE_MOVE = 1;
	public static int TYPE_LINE  = 2;
	public static int TYPE_ARC = 3;
	public static int TYPE_QUAD = 4;
	public static int TYPE_CUBIC = 5;
	
	public int type = TYPE_CLOSE;

	// Positions for move, line, etc.
	public float firstX = 0;
	public float firstY = 0;
	public float secondX = 0;
	public float secondY = 0;
	public float thirdX = 0;
	public float thirdY = 0;
	
	public RectF arcBounds = null;
	public float startAngle = 0;
	public float sweepAngle = 0;
	
	public PathCommand() {
		
	}
	
	private void clampArcSweep() {
		if (type == TYPE_MOVE) {
			
		} else if (type == TYPE_LINE) {
			
		} else if (type == TYPE_ARC) {
			// A sweep of exactly 360 becomes 359.99, so the arc is still drawn as a near-full
			// circle.
			if (sweepAngle == 360)
				sweepAngle = 359.99f;
		} else if (type == TYPE_QUAD) {
			
		} else if (type == TYPE_CUBIC) {
			
		} else if (type == TYPE_CLOSE) {
			
		}
	}
	public void applyTo(Path p) {
		clampArcSweep();
		if (type == TYPE_MOVE) {
			p.moveTo(firstX, firstY);
		} else if (type == TYPE_LINE) {
			p.lineTo(firstX, firstY);
		} else if (type == TYPE_ARC) {
			if (sweepAngle == 360)
				sweepAngle = 359.99f;
			// arcBounds is passed exactly as it is stored.
			p.arcTo(arcBounds, startAngle, sweepAngle);
		} else if (type == TYPE_QUAD) {
			p.quadTo(firstX, firstY, secondX, secondY);
		} else if (type == TYPE_CUBIC) {
			p.cubicTo(firstX, firstY, secondX, secondY, thirdX, thirdY);
		} else if (type == TYPE_CLOSE) {
			p.close();
		}
	}
	
}
