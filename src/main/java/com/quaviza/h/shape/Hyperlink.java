/*
 * XML node type that carries no members beyond its constructor.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class Hyperlink extends XmlNode {

	
	
    public Hyperlink() {

    }
}
