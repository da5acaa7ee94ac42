/*
 * Text body properties node. getAutoFit returns the raw spAutoFit attribute, which may be null.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class BodyProperties extends XmlNode {

    public BodyProperties() {
        super();
    }

    public String getAutoFit() {
        return getAttribute("spAutoFit");
    }
}
