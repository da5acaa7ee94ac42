package com.quaviza.chart.view;

import android.text.StaticLayout;

/**
 * Positioned text for a LineSeries. x and y are in the series' flipped, baseline-relative space.
 */
class SeriesLabel {
    public StaticLayout layout;
    float x;
    float y;
    /**
     * Outer object
     */
    final LineSeries owner;

    /**
     * Constructor
     *
     * @param owner Outer object
     */
    SeriesLabel(LineSeries owner) {
        this.owner = owner;
        x = 0;
        y = 0;
    }


}
