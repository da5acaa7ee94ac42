/*
 * Holds one radar vertex position, together with the chart that created it.
 */
package com.quaviza.chart;

class RadarPoint{
	final RadarChartView chart; 
	RadarPoint(RadarChartView chart) {
		super();
		this.chart = chart;
	}
	float x;
	float y;

}
