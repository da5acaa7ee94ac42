/*
 * XML node subclass that declares only an empty constructor.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class Paragraphs extends XmlNode {

	
    public Paragraphs() {

    }
}
