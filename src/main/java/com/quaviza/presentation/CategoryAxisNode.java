package com.quaviza.presentation;

import com.quaviza.model.XmlNode;

/**
 * A c:catAx or c:dateAx: the single values as attributes; title, txPr and majorGridlines by name.
 */
public class CategoryAxisNode extends XmlNode {
}
