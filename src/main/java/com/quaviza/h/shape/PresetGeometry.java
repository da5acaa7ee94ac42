/*
 * Preset geometry node that exposes the raw prst attribute and its avLst child cast to AdjustList,
 * or null when the child is absent.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;
import com.quaviza.h.geometry.AdjustList;

public class PresetGeometry extends XmlNode {

    public PresetGeometry() {
        super();
    }

    public String getPreset() {
        return getAttribute("prst");
    }

    public AdjustList getAvList() {
        XmlNode n = getChild("avLst");
        return n != null ? (AdjustList) n : null;
    }
}
