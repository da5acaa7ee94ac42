/*
 * Connector node whose getters walk from the element down to its spPr and style children,
 * returning null at the first missing step. Line, fill, geometry and transform all go through
 * getShapeProperties, so they share its cast and its null result.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;
import com.quaviza.drawing.theme.LineStyle;

public class ConnectorShape extends XmlNode {

    public ConnectorShape() {
        super();
    }

    public ShapeProperties getShapeProperties() {
        XmlNode n = getChild("spPr");
        return n != null ? (ShapeProperties) n : null;
    }

    public ShapeStyle getStyle() {
        XmlNode n = getChild("style");
        return n != null ? (ShapeStyle) n : null;
    }

    /**
     * Looks up lnRef inside the style child. An lnRef that exists but is not a StyleRef makes the
     * cast throw ClassCastException.
     */
    public StyleRef getLineRef() {
        ShapeStyle n = getStyle();
        if (n != null) {
            XmlNode lnRef = n.getChild("lnRef");
            if (lnRef != null) {
                return (StyleRef) lnRef;
            }
        }
        return null;
    }

    public LineStyle getLine() {
        ShapeProperties n = getShapeProperties();
        return n != null ? n.getLine() : null;
    }

    public XmlNode getFill() {
        ShapeProperties n = getShapeProperties();
        return n != null ? n.getFill() : null;
    }

    /**
     * Prefers prstGeom and falls back to custGeom, so a node holding both reports the preset one.
     * With neither present, it returns null even when spPr exists.
     */
    public XmlNode getGeometry() {
        XmlNode n = getShapeProperties();
        if (n != null) {
            XmlNode g = n.getChild("prstGeom");
            if (g == null) g = n.getChild("custGeom");
            return g;
        }
        return null;
    }

    /**
     * Reads xfrm from inside spPr, not from the connector node itself.
     */
    public Transform2D getTransform() {
        XmlNode n = getShapeProperties();
        if (n != null) {
            XmlNode t = n.getChild("xfrm");
            if (t != null) {
                return (Transform2D) t;
            }
        }
        return null;
    }
}
