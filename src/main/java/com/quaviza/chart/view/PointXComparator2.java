package com.quaviza.chart.view;

import android.graphics.PointF;

import java.util.Comparator;

class PointXComparator2 implements Comparator {
	final SeriesRenderer series;

	PointXComparator2(SeriesRenderer series) {
		this.series = series;
	}

	@Override
	public int compare(Object o1, Object o2) {
		PointF p1 = (PointF) o1;
		PointF p2 = (PointF) o2;
		// Sorts by x, smallest first. It never returns 0, so equal x values compare as smaller in
		// both orders.
		return p1.x > p2.x ? 1 : -1;
	}
}
