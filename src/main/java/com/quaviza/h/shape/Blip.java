/*
 * An XML node subclass that only calls the base constructor.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class Blip extends XmlNode {

    public Blip() {
        super();
    }

    

}
