package com.quaviza.ooxml.chart;

import com.quaviza.model.XmlNode;

/**
 * An axis c:scaling: min and max as attributes.
 */
public class ScalingNode extends XmlNode {
}
