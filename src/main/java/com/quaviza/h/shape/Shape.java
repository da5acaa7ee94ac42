/*
 * Shape node whose getters walk from the element to its spPr, style, nvSpPr, txBody and bodyPr
 * children by tag name, returning null at the first missing step. Line, fill, geometry and
 * transform all go through getShapeProperties, and the three style references go through getStyle.
 * isHidden reads the non-visual properties through the overridable getNvSpPr, so subclasses can
 * change where the flag is found. hasAutoFit reads the body properties.
 */
package com.quaviza.h.shape;

import android.text.TextUtils;

import com.quaviza.model.XmlNode;
import com.quaviza.drawing.theme.LineStyle;

public class Shape extends XmlNode {

    public boolean locked = false;

    public Shape() {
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
     * The style reference getters cast the found child to StyleRef, and any other class throws
     * ClassCastException.
     */
    public StyleRef getFontRef() {
        ShapeStyle n = getStyle();
        if (n != null) {
            XmlNode fontRef = n.getChild("fontRef");
            if (fontRef != null) {
                return (StyleRef) fontRef;
            }
        }
        return null;
    }

    public StyleRef getFillRef() {
        ShapeStyle n = getStyle();
        if (n != null) {
            XmlNode fillRef = n.getChild("fillRef");
            if (fillRef != null) {
                return (StyleRef) fillRef;
            }
        }
        return null;
    }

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
     * Prefers prstGeom and falls back to custGeom. With neither present, it returns null even when
     * spPr exists.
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

    /**
     * txXfrm is read directly from the shape node, not from spPr as getTransform does.
     */
    public Transform2D getTextTransform() {
        XmlNode n = getChild("txXfrm");
        return n != null ? (Transform2D) n : null;
    }

    public XmlNode getNvSpPr() {
        return getChild("nvSpPr");
    }

    public XmlNode getTxBody() {
        return getChild("txBody");
    }

    /**
     * Only the exact string "1" counts as hidden. "true" or any other value gives false, and so
     * does a missing nvSpPr, cNvPr or hidden attribute.
     */
    public boolean isHidden() {
        XmlNode nvSpPr = getNvSpPr();
        if (nvSpPr != null) {
            XmlNode cNvPr = nvSpPr.getChild("cNvPr");
            if (cNvPr != null && cNvPr.getAttribute("hidden") != null) {
                return cNvPr.getAttribute("hidden").equals("1");
            }
        }
        return false;
    }

    public XmlNode getTxbx() {
        return getChild("txbx");
    }

    /**
     * Returns the first child of txbx, or null when txbx is missing.
     */
    public XmlNode getTextBoxContent() {
        XmlNode txbx = getTxbx();
        return txbx == null ? null : txbx.getChildAt(0);
    }

    public XmlNode getTxSp() {
        return getChild("txSp");
    }

    public XmlNode getBodyPr() {
        return getChild("bodyPr");
    }

    /**
     * The cast assumes bodyPr was built as BodyProperties. Any present spAutoFit other than "0"
     * counts: "" or "1" gives true, while "0" or no attribute gives false.
     */
    public boolean hasAutoFit() {
        BodyProperties n = (BodyProperties)getBodyPr();
        String autoFit = n != null ? n.getAutoFit() : null;
        return autoFit != null && !TextUtils.equals("0", autoFit);
    }
}
