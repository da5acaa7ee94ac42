/*
 * Holds one point label's text layout and position for its series renderer.
 */
package com.quaviza.chart.view;

import android.text.StaticLayout;

class LabelLayout {
	final SeriesRenderer series;
	float x;
	float y;
	public StaticLayout layout;

	LabelLayout(SeriesRenderer series) {
		this.series = series;
		this.x = 0;
		this.y = 0;
	}
}
