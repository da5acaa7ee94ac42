/*
 * XML node subclass that declares nothing beyond its constructor.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class Bullet extends XmlNode {

	
    public Bullet() {

    }
}
