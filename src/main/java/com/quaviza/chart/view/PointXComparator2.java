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
		// Sorts by x, smallest first. Equal x values compare as 0, and NaN sorts after every
		// number.
		return Float.compare(p1.x, p2.x);
	}
}
