package com.quaviza.ooxml.shape;

import com.quaviza.model.XmlNode;

/**
 * A dataModelExt: the relId of the diagram's drawing part.
 */
public class ShapeNode extends XmlNode {

}
