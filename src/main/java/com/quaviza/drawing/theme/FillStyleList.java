/*
 * Returns the child at a position as an XmlNode, or null when getChildAt yields nothing;
 * FormatScheme converts its numbered index into this position.
 */
package com.quaviza.drawing.theme;

import com.quaviza.model.XmlNode;

public class FillStyleList extends XmlNode {
    public FillStyleList() {
    }

    public XmlNode getFillStyle(int idx) {
        Object item = getChildAt(idx);
        if (item != null) {
            return (XmlNode) item;
        }
        return null;
    }
}
