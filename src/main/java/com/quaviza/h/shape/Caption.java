/*
 * An XML node type whose only member is its constructor.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class Caption extends XmlNode {

	
	
    public Caption() {

    }
}
