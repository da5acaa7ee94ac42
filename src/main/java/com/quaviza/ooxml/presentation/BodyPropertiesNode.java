package com.quaviza.ooxml.presentation;

import com.quaviza.model.XmlNode;

/**
 * A c:dLbls: the show flags, dLblPos, numFmt and delete as attributes, each dLbl in order, txPr by
 * name.
 */
public class BodyPropertiesNode extends XmlNode {
}
