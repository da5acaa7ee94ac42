package com.quaviza.ooxml.presentation;

import com.quaviza.model.XmlNode;

/**
 * A c:tx: its rich text, v or strRef.
 */
public class TextNode extends XmlNode {
}
