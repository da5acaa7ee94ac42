package com.quaviza.ooxml.dml;

import com.quaviza.model.XmlNode;

/**
 * A diagram extLst; its ext entries are positional children.
 */
public class ConnectorNode extends XmlNode {

}
