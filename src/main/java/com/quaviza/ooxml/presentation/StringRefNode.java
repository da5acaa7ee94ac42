package com.quaviza.ooxml.presentation;

import com.quaviza.model.XmlNode;

/**
 * A c:strRef: its f and strCache.
 */
public class StringRefNode extends XmlNode {
}
