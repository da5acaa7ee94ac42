package com.quaviza.ooxml.presentation;

import com.quaviza.model.XmlNode;

/**
 * A c:valAx: the single values as attributes; title, scaling, txPr and majorGridlines by name.
 */
public class ValueAxisNode extends XmlNode {
}
