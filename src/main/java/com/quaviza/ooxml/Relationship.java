package com.quaviza.ooxml;

import com.quaviza.model.XmlNode;

/**
 * One relationship: Id, Target, Type and the resolved part path.
 */
public class Relationship extends XmlNode {

}
