/*
 * Picture shape that reuses the Shape getters but looks up its non-visual properties under
 * nvPicPr. It reaches its image through blipFill and then blip.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class Picture extends Shape {

    public Picture() {
        super();
    }


    /**
     * Overriding this makes the inherited Shape.isHidden read the hidden flag from nvPicPr.
     */
    @Override
    public XmlNode getNvSpPr() {
        return getChild("nvPicPr");
    }

    public XmlNode getBlip() {
        XmlNode blipFill = getBlipFill();
        return blipFill != null ? blipFill.getChild("blip") : null;
    }

    public BlipFill getBlipFill() {
        XmlNode n = getChild("blipFill");
        return n != null ? (BlipFill) n : null;
    }

    /**
     * Returns the blip's embed attribute, or null if blipFill or blip is missing.
     */
    public String getEmbedId() {
        XmlNode n = getBlip();
        return n != null ? n.getAttribute("embed") : null;
    }

    public XmlNode getSourceRect() {
        BlipFill n = getBlipFill();
        return n != null ? n.getSourceRect() : null;
    }
}
