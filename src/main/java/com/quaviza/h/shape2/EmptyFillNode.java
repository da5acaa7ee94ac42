package com.quaviza.h.shape2;

import com.quaviza.model.XmlNode;

/**
 * Marks an element with no content of its own, such as noFill.
 */
public class EmptyFillNode extends XmlNode {

}
