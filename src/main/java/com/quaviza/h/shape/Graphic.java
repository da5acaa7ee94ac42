/*
 * Graphic node whose getGraphicUri returns the name of its first child, or null.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class Graphic extends XmlNode {

    public Graphic() {
        super();
    }

    public String getGraphicUri() {
        XmlNode n = getChildAt(0);
        return n != null ? n.name : null;
    }
}
