package com.quaviza.ooxml.chart;

import com.quaviza.model.XmlNode;

/**
 * A cached c:pt: idx as an attribute, its c:v by name.
 */
public class PointNode extends XmlNode {
}
