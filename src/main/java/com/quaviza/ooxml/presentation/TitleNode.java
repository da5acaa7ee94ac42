package com.quaviza.ooxml.presentation;

import com.quaviza.model.XmlNode;

/**
 * A c:title: tx, layout, spPr and txPr by name, overlay as an attribute.
 */
public class TitleNode extends XmlNode {
}
