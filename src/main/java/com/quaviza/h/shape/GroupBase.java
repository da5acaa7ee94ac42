/*
 * XML node subclass whose only member is an empty constructor.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class GroupBase extends XmlNode {

    public GroupBase() {

    }
}
