/*
 * A plain XML node subclass that adds no fields or methods.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class Outline extends XmlNode {

	
    public Outline() {

    }
}
