package com.quaviza.ooxml.chart;

import com.quaviza.model.XmlNode;

/**
 * A series c:marker: symbol and size as attributes, its spPr by name.
 */
public class MarkerNode extends XmlNode {
}
