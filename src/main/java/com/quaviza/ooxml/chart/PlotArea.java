package com.quaviza.ooxml.chart;

import com.quaviza.model.XmlNode;

/**
 * A c:plotArea: the chart groups, axes and layout in order (typed), the rest by name.
 */
public class PlotArea extends XmlNode {
}
