/*
 * Frame node that finds its graphic child and its xfrm transform by tag name. getGraphicUri
 * delegates to the graphic and yields null when there is no graphic child.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class GraphicFrame extends XmlNode {

    public String getGraphicUri() {
        Graphic g = getGraphic();
        return g != null ? g.getGraphicUri() : null;
    }

    public Transform2D getTransform() {
        XmlNode n = getChild("xfrm");
        return n != null ? (Transform2D) n : null;
    }

    public Graphic getGraphic() {
        XmlNode n = getChild("graphic");
        return n != null ? (Graphic) n : null;
    }    
}
