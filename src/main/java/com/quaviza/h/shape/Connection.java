/*
 * A bare XML node subclass with no fields or methods.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class Connection extends XmlNode {

	
    public Connection() {

    }
}
