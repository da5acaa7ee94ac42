/*
 * Exposes a spacing element's spcPct and spcPts attributes as raw strings, with no parsing or unit
 * conversion done here.
 */
package com.quaviza.drawing.text;

import com.quaviza.model.XmlNode;

public class SpacingValue extends XmlNode {
    public SpacingValue() {
    }

    public String getSpacePercent() {
        return getAttribute("spcPct");
    }

    public String getSpacePoints() {
        return getAttribute("spcPts");
    }
}
