/*
 * A PointF that also carries a marker size, label text, source index and optional PointLabel for
 * one series.
 */
package com.quaviza.chart.view;

import android.graphics.PointF;

public class DataPoint extends PointF {
	final GraphSeries renderer;
	public float size; // for PointSize
	public String label;
	public int index; 
	public PointLabel annotation;

	public DataPoint(GraphSeries renderer) {
		this.renderer = renderer;
	}
}
