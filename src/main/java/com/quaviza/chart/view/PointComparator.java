/*
 * Orders PointF values by ascending x with Float.compare, so trend lines receive points sorted
 * left to right.
 */
package com.quaviza.chart.view;

import android.graphics.PointF;

import java.util.Comparator;

class PointComparator implements Comparator {
	final GraphSeries renderer;

	PointComparator(GraphSeries renderer) {
		this.renderer = renderer;
	}

	public int compare(Object p1, Object p2) {
		PointF point1 = (PointF) p1;
		PointF point2 = (PointF) p2;

		return Float.compare(point1.x, point2.x);
	}
}
