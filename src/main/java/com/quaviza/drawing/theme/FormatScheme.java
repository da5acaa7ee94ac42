/*
 * Resolves numbered style references against the fill, background-fill and line style list
 * children. getFillStyle splits a single index space, where 1 to 999 select the fill list and 1001
 * and above select the background fill list, while getLineStyle takes its own 1-based index. The
 * list getters fetch each child by element name and cast it.
 */
package com.quaviza.drawing.theme;

import com.quaviza.model.XmlNode;

// <fmtScheme>
public class FormatScheme extends XmlNode {

    public FormatScheme() {
    }

    public LineStyle getLineStyle(int idx) {
        LineStyleList s = getLineStyleList();
        // The 1-based index becomes a position, so idx 1 selects position 0 of lnStyleLst.
        if (s != null) return s.getLineStyle(idx - 1);
        return null;
    }

    // 1..999 index the fill styles, 1001 and above the background fill styles
    public XmlNode getFillStyle(int idx) {
        // Zero, negative values and exactly 1000 give null.
        if (idx > 0 && idx != 1000) {
            if (idx < 1000) {
                FillStyleList fl = getFillStyleList();
                // idx 3 becomes position 2 of fillStyleLst.
                return fl.getFillStyle(idx - 1);
            } else {
                FillStyleList fl = getBgFillStyleList();
                // idx 1001 becomes position 0 of bgFillStyleLst, and idx 1002 becomes position 1.
                return fl.getFillStyle(idx - 1001);
            }
        }
        return null;
    }

    public FillStyleList getFillStyleList() {
        Object item = getChild("fillStyleLst");
        if (item != null) {
            return (FillStyleList) item;
        }
        return null;
    }

    public LineStyleList getLineStyleList() {
        Object item = getChild("lnStyleLst");
        if (item != null) {
            return (LineStyleList) item;
        }
        return null;
    }

    public FillStyleList getBgFillStyleList() {
        Object item = getChild("bgFillStyleLst");
        if (item != null) {
            return (FillStyleList) item;
        }
        return null;
    }
}
