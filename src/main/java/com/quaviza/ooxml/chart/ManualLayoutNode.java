package com.quaviza.ooxml.chart;

import com.quaviza.model.XmlNode;

/**
 * A c:manualLayout: layoutTarget, the modes and x, y, w, h as attributes.
 */
public class ManualLayoutNode extends XmlNode {
}
