package com.quaviza.ooxml.dml;

import com.quaviza.model.XmlNode;

/**
 * A relationships part: each Relationship is a child keyed by its Id.
 */
public class BodyProps extends XmlNode {

}
