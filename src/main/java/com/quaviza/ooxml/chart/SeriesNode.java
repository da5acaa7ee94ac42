package com.quaviza.ooxml.chart;

import com.quaviza.model.XmlNode;

/**
 * A c:ser: tx, spPr, marker, dLbls, cat, yVal, xVal and bubbleSize by name, each dPt under its
 * idx, the trendlines in order.
 */
public class SeriesNode extends XmlNode {
}
