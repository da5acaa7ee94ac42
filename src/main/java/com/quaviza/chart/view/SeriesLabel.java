package com.quaviza.chart.view;

import android.text.StaticLayout;

/**
 * Positioned text for an AreaSeries. x and y are in the series' flipped, baseline-relative space.
 */
class SeriesLabel {
    public StaticLayout layout;
    float x;
    float y;
    /**
     * Outer object
     */
    final AreaSeries owner;

    /**
     * Constructor
     *
     * @param owner Outer object
     */
    SeriesLabel(AreaSeries owner) {
        this.owner = owner;
        x = 0;
        y = 0;
    }


}
