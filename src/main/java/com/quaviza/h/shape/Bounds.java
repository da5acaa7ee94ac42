/*
 * Plain XML node subclass with only an empty constructor.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class Bounds  extends XmlNode{

	
    public Bounds() {

    }
}
