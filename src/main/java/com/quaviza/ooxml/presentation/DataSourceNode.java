package com.quaviza.ooxml.presentation;

import com.quaviza.model.XmlNode;

/**
 * A series c:val, c:yVal, c:xVal or c:bubbleSize: its numRef or strRef.
 */
public class DataSourceNode extends XmlNode {
}
