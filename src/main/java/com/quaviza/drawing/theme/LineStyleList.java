/*
 * Returns the child at a position cast to LineStyle; FormatScheme.getLineStyle calls it with its
 * 1-based index minus one.
 */
package com.quaviza.drawing.theme;

import com.quaviza.model.XmlNode;

public class LineStyleList extends XmlNode {
    public LineStyleList() {
    }

    public LineStyle getLineStyle(int idx) {
        Object item = getChildAt(idx);
        if (item != null) {
            return (LineStyle) item;
        }
        return null;
    }
}
