package com.quaviza.ooxml.chart;

import com.quaviza.model.XmlNode;

/**
 * A c:numRef: its numCache.
 */
public class NumRef extends XmlNode {
}
