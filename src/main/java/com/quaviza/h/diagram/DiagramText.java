/*
 * A bare XML node subclass that adds no fields or methods.
 */
package com.quaviza.h.diagram;

import com.quaviza.model.XmlNode;

public class DiagramText extends XmlNode {
    public DiagramText() {
    }

}
