package com.quaviza.ooxml.dml;

import com.quaviza.model.XmlNode;

/**
 * A diagram prSet with its attributes, style and presLayoutVars.
 */
public class PictureNode extends XmlNode {

}
