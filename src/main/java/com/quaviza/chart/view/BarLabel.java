/*
 * Holds one bar label's text layout and its position in the owning series' flipped,
 * baseline-relative space, which drawLabels reads.
 */
package com.quaviza.chart.view;

import android.text.StaticLayout;

class BarLabel {
    public StaticLayout layout;
    float x;
    float y;
    /**
     * Outer object
     */
    final BarChartSeries owner;

    /**
     * Constructor
     *
     * @param owner Outer object
     */
    BarLabel(BarChartSeries owner) {
        this.owner = owner;
        x = 0;
        y = 0;
    }


}
