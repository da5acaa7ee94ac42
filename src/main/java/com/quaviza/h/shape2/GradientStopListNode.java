package com.quaviza.h.shape2;

import com.quaviza.model.XmlNode;

/**
 * A gsLst; its gradient stops are positional children.
 */
public class GradientStopListNode extends XmlNode {

}
