/*
 * Looks up a color by element name, passing the name unchanged to getChild.
 */
package com.quaviza.drawing.theme;

import com.quaviza.model.XmlNode;

public class ColorScheme extends XmlNode {
    public ColorScheme() {
    }

    public XmlNode getColor(String name) {
        return getChild(name);
    }
}
