/*
 * Shape properties node that gives access to its xfrm, ln and fill children by tag name.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;
import com.quaviza.drawing.theme.LineStyle;

public class ShapeProperties extends XmlNode {

    public ShapeProperties() {
        super();
    }

    public XmlNode getTransform() {
        return getChild("xfrm");
    }

    public LineStyle getLine() {
        XmlNode n = getChild("ln");
        return n != null ? (LineStyle) n : null;
    }

    /**
     * Checks the fill tags in a fixed order (noFill, solidFill, gradFill, blipFill, pattFill,
     * grpFill) and returns the first one present. A node holding both noFill and solidFill
     * therefore reports noFill, and one with none of them gives null.
     */
    public XmlNode getFill() {
        XmlNode n = getChild("noFill");
        if (n == null) n = getChild("solidFill");
        if (n == null) n = getChild("gradFill");
        if (n == null) n = getChild("blipFill");
        if (n == null) n = getChild("pattFill");
        if (n == null) n = getChild("grpFill");
        return n;
    }
}
