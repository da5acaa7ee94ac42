package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

/**
 * An a:blip: the embedded image's part path (embed), link and the colour effects as children.
 */
public class BlipNode extends XmlNode {

}
