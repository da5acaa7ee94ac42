/*
 * Adds nothing to XmlNode beyond a no-argument constructor, so it serves only as a distinct node
 * type.
 */
package com.quaviza.drawing.text;

import com.quaviza.model.XmlNode;

public class ListStyle extends XmlNode {
    public ListStyle() {
    }
}
