package com.quaviza.ooxml.dml;

import com.quaviza.model.XmlNode;

/**
 * A diagram ext entry; its dataModelExt is keyed by name.
 */
public class GroupNode extends XmlNode {

}
