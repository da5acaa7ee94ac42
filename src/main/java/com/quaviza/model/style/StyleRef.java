package com.quaviza.model.style;

import com.quaviza.model.XmlNode;

/**
 * A chart part resolved from a relationship id (XmlHandler.getStyle): the c:chartSpace node, with
 * its "chart" and "spPr" children.
 */
public class StyleRef extends XmlNode {
}
