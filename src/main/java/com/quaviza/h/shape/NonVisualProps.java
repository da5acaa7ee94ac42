/*
 * Bare XML node subclass with an empty constructor and nothing else.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class NonVisualProps extends XmlNode {

    public NonVisualProps(){

    }
}
