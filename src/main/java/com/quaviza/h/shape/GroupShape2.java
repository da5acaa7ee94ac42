/*
 * A plain XML node subclass that declares nothing of its own.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class GroupShape2 extends XmlNode {

	
    public GroupShape2() {

    }
}
