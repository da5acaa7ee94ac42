/*
 * An XML node subclass with nothing but a constructor.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class Shadow extends XmlNode {

	
    public Shadow() {

    }
}
