package com.quaviza.ooxml.chart;

import com.quaviza.model.XmlNode;

/**
 * A c:chart: its plotArea, title and legend, each by name.
 */
public class ChartNode extends XmlNode {
}
