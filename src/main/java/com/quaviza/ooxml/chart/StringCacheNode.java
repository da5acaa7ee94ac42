package com.quaviza.ooxml.chart;

import com.quaviza.model.XmlNode;

/**
 * A c:strCache: the c:pt points in order and ptCount.
 */
public class StringCacheNode extends XmlNode {
}
