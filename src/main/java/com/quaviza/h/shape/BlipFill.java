/*
 * Image-fill node that tags itself with a package type. It hands back its srcRect, stretch and
 * tile children cast to shape2 types, or null when a child is absent.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;
import com.quaviza.model.PackageUtils;

public class BlipFill extends XmlNode {

    public BlipFill() {
        super();
        type = PackageUtils.TYPE_13;
    }

    public com.quaviza.h.shape2.Insets getSourceRect() {
        XmlNode n = getChild("srcRect");
        // A child of any other class makes this cast throw ClassCastException.
        return n != null ? (com.quaviza.h.shape2.Insets) n : null;
    }
    

    public com.quaviza.h.shape2.RectFill getStretch() {
        XmlNode  n = getChild("stretch");
        return n != null ? (com.quaviza.h.shape2.RectFill) n : null;
    }

    public com.quaviza.h.shape2.TextTransform getTile() {
        XmlNode n = getChild("tile");
        return n != null ? (com.quaviza.h.shape2.TextTransform) n : null;
    }    
}
