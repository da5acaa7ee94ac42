/*
 * Transform node that reads offsets and extents from off and ext, and child-space offsets and
 * extents from chOff and chExt. Each of these returns the raw attribute string, or null when the
 * element or attribute is missing. The flip flags are parsed from flipH and flipV into booleans,
 * while rotation stays an unparsed string.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class Transform2D extends XmlNode {

    public Transform2D() {
    }

    public XmlNode getChildOffset() {
        return getChild("chOff");
    }

    public XmlNode getChildExtent() {
        return getChild("chExt");
    }

    /**
     * Each child-space getter looks up chOff or chExt afresh on every call rather than caching it.
     */
    public String getChildX() {
        XmlNode chOff = getChildOffset();
        return chOff != null ? chOff.getAttribute("x") : null;
    }

    public String getChildY() {
        XmlNode chOff = getChildOffset();
        return chOff != null ? chOff.getAttribute("y") : null;
    }

    public String getChildWidth() {
        XmlNode chExt = getChildExtent();
        return chExt != null ? chExt.getAttribute("cx") : null;
    }

    public String getChildHeight() {
        XmlNode chExt = getChildExtent();
        return chExt != null ? chExt.getAttribute("cy") : null;
    }

    public String getOffsetX() {
        XmlNode off = getOffset();
        return off != null ? off.getAttribute("x") : null;
    }

    public String getOffsetY() {
        XmlNode off = getOffset();
        return off != null ? off.getAttribute("y") : null;
    }

    /**
     * Width and height come from the cx and cy attributes of ext, never from chExt.
     */
    public String getExtentWidth() {
        XmlNode ext = getExtent();
        return ext != null ? ext.getAttribute("cx") : null;
    }

    public String getExtentHeight() {
        XmlNode ext = getExtent();
        return ext != null ? ext.getAttribute("cy") : null;
    }

    public XmlNode getOffset() {
        return getChild("off");
    }

    public XmlNode getExtent() {
        return getChild("ext");
    }

    /**
     * Accepts "1" or "true" in any letter case, for example "TRUE". Values such as "0" or "false",
     * or a missing attribute, give false.
     */
    public boolean isFlipVertical() {
        String flipV = getAttribute("flipV");
        if (flipV != null) {
            return flipV.equalsIgnoreCase("1") || flipV.equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * Applies the same rule as the vertical flag, to the flipH attribute.
     */
    public boolean isFlipHorizontal() {
        String flipH = getAttribute("flipH");
        if (flipH != null) {
            return flipH.equalsIgnoreCase("1") || flipH.equalsIgnoreCase("true");
        }
        return false;
    }

    public String getRotation() {
        return getAttribute("rot");
    }
}
