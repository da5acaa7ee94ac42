/*
 * Paragraph properties subclass whose added getters each return a constant null. Callers therefore
 * always see these properties as absent and take whatever path they follow on null.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;
import com.quaviza.drawing.text.ParagraphProperties;

// The WordprocessingML paragraph getters, which a DrawingML pPr does not have; the DrawingML ones
// (bullets, spacing, defRPr) are inherited.
public class PlaceholderShape extends ParagraphProperties {

    public PlaceholderShape() {
    }

    /**
     * Each getter below ignores the node's attributes and children entirely, so its result never
     * depends on parsed content.
     */
    public String getParagraphStyle() {
        return null;
    }

    public RunProperties getRunProperties2() {
        return null;
    }

    public XmlNode getShading() {
        return null;
    }

    public String getJustification() {
        return null;
    }

    public String getOutlineLevel() {
        return null;
    }

    public String getTextAlignment() {
        return null;
    }

    /**
     * Because these getters return null unconditionally, callers that branch on a non-null result
     * never take that branch for this type.
     */
    public XmlNode getIndent() {
        return null;
    }

    public XmlNode getFrameProperties() {
        return null;
    }

    public String getKeepLines() {
        return null;
    }

    public XmlNode getNumbering() {
        return null;
    }

    public XmlNode getParagraphBorders() {
        return null;
    }

    public XmlNode getTabs() {
        return null;
    }

    public XmlNode getSpacing() {
        return null;
    }

    public String getKeepNext() {
        return null;
    }

    public String getPageBreakBefore() {
        return null;
    }

    public XmlNode getSnapToGrid() {
        return null;
    }
}
