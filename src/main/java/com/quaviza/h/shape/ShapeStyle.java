/*
 * A bare XML node subclass with only a constructor.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class ShapeStyle extends XmlNode {

    public ShapeStyle(){

    }
}
