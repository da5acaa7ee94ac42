/*
 * Caption, alignment, fill and font for a label, set directly through public fields.
 */
package com.quaviza.chart.model;

import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LineStyle;

/**
 * Format information for a label.
 *
 */
public class LabelData {
    public String caption = null;
    public int align = 0;
    public Fill fill = null;
    public LineStyle font = null;
}
