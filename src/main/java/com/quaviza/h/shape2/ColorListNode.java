package com.quaviza.h.shape2;

import com.quaviza.model.XmlNode;

/**
 * A solidFill or a colour list (duotone); its colour elements are children.
 */
public class ColorListNode extends XmlNode {

}
