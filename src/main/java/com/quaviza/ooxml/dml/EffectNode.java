package com.quaviza.ooxml.dml;

import com.quaviza.model.XmlNode;

/**
 * A diagram point (pt) with its attributes, t, prSet and spPr.
 */
public class EffectNode extends XmlNode {

}
