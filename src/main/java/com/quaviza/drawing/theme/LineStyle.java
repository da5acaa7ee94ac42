/*
 * Answers questions about a line style by probing its child elements: which fill child is present,
 * the dash preset, the join type and the two line ends. isRound and isBevel depend only on whether
 * their child exists. getDashStyle and getMiterLimit each read one attribute of their child and
 * return null when that child is missing.
 */
package com.quaviza.drawing.theme;

import com.quaviza.model.XmlNode;

public class LineStyle extends XmlNode {
    public LineStyle() {
    }

    // <noFill> | <solidFill> | <gradFill> | <pattFill>
    public XmlNode getFillElement() {
        // Tries noFill, solidFill, gradFill and pattFill in that order and returns the first one
        // found, so noFill wins when several are present.
        XmlNode n = getChild("noFill");
        if (n == null) {
            n = getChild("solidFill");
            if (n == null) {
                n = getChild("gradFill");
                if (n == null) {
                    n = getChild("pattFill");
                }
            }
        }
        return n; // Fill element or null
    }

    public String getDashStyle() {
        XmlNode n = getChild("prstDash");
        if (n != null) {
            return n.getAttribute("val");
        }
        return null;
    }

    public boolean isRound() {
        XmlNode n = getChild("round");
        return n != null;
    }

    public boolean isBevel() {
        XmlNode n = getChild("bevel");
        return n != null;
    }

    public String getMiterLimit() {
        XmlNode n = getChild("miter");
        // The lim attribute is returned as a raw string, with no numeric parsing.
        if (n != null) {
            return n.getAttribute("lim");
        }
        return null;
    }

    public XmlNode getHeadEnd() {
        return getChild("headEnd");
    }

    public XmlNode getTailEnd() {
        return getChild("tailEnd");
    }
}
