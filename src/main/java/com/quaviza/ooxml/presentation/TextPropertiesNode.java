package com.quaviza.ooxml.presentation;

import com.quaviza.model.XmlNode;

/**
 * A c:txPr: bodyPr and lstStyle by name, the a:p paragraphs in order.
 */
public class TextPropertiesNode extends XmlNode {
}
