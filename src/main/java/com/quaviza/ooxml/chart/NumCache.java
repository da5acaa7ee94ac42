package com.quaviza.ooxml.chart;

import com.quaviza.model.XmlNode;

/**
 * A c:numCache: the c:pt points in order, ptCount and the formatCode.
 */
public class NumCache extends XmlNode {
}
