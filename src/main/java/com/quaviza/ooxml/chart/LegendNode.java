package com.quaviza.ooxml.chart;

import com.quaviza.model.XmlNode;

/**
 * A c:legend: legendPos and overlay as attributes; layout, spPr and txPr by name.
 */
public class LegendNode extends XmlNode {
}
