/*
 * Reads paragraph formatting from named child nodes and attributes: the bullet choice, line
 * spacing, space before and after, alignment, and values from the defRPr run properties child.
 * Each getter looks up one child by element name with getChild and casts it to the expected type,
 * returning null when that child is absent. getSize and getDefaultRunProperty both go through
 * getRunProperties, so a missing defRPr makes both return null.
 */
package com.quaviza.drawing.text;

import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.RunProperties;

public class ParagraphProperties extends XmlNode {
    public ParagraphProperties() {
    }

    // <buNone> | <buBlip> | <buAutoNum> | <buChar>
    public XmlNode getBulletElement() {
        // Checks buNone, then buChar, buAutoNum and buBlip, and the first one present wins, so
        // buNone hides the others if several are present.
        XmlNode n = getChild("buNone");
        if (n == null) {
            n = getChild("buChar");
            if (n == null) {
                n = getChild("buAutoNum");
                if (n == null) {
                    n = getChild("buBlip");
                }
            }
        }
        return n; // Bullet element or null
    }

    public SpacingValue getLineSpacing() {
        // The cast expects the parser to have stored lnSpc as a SpacingValue; any other node type
        // there throws ClassCastException.
        Object item = getChild("lnSpc");
        if (item != null) {
            return (SpacingValue) item;
        }
        return null;
    }

    public SpacingValue getSpaceBefore() {
        Object item = getChild("spcBef");
        if (item != null) {
            return (SpacingValue) item;
        }
        return null;
    }

    public SpacingValue getSpaceAfter() {
        Object item = getChild("spcAft");
        if (item != null) {
            return (SpacingValue) item;
        }
        return null;
    }

    public String getAlignment() {
        return getAttribute("algn");
    }

    public String getSize() {
        RunProperties r = getRunProperties();
        if (r != null) return r.getSize();
        return null;
    }

    public XmlNode getDefaultRunProperty() {
        RunProperties r = getRunProperties();
        // Returns the solidFill node found inside defRPr, not the run properties themselves.
        if (r != null) return r.getSolidFill();
        return null;
    }

    public RunProperties getRunProperties() {
        Object item = getChild("defRPr");
        if (item != null) {
            return (RunProperties) item;
        }
        return null;
    }
}
