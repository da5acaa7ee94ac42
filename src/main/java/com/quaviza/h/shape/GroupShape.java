/*
 * Group shape node that reads its transform and fill through the grpSpPr child, cast to
 * GroupShapeProperties.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class GroupShape extends XmlNode {

    public GroupShape() {
        super();
    }

    public GroupShapeProperties getGroupProperties() {
        XmlNode n = getChild("grpSpPr");
        return n != null ? (GroupShapeProperties) n : null;
    }

    /**
     * Reads xfrm from grpSpPr rather than from the group node itself. A missing grpSpPr or xfrm
     * gives null.
     */
    public Transform2D getTransform() {
        XmlNode n = getGroupProperties();
        if (n != null) {
            XmlNode t = n.getChild("xfrm");
            if (t != null) {
                return (Transform2D) t;
            }
        }
        return null;
    }

    public XmlNode getGroupFill() {
        GroupShapeProperties n = getGroupProperties();
        return n != null ? n.getFill() : null;
    }
}
