package com.quaviza.presentation;

import com.quaviza.model.XmlNode;

/**
 * A series c:cat: its strRef or numRef.
 */
public class CategoryDataNode extends XmlNode {
}
