package com.quaviza.ooxml.presentation;

import com.quaviza.model.XmlNode;

/**
 * A c:v: the text as its value.
 */
public class ValueTextNode extends XmlNode {
}
