/*
 * XML node type that declares nothing except an empty constructor.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class Size extends XmlNode {

	
	
    public Size() {

    }
}
