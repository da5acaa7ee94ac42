package com.quaviza.drawing.theme;

import com.quaviza.model.XmlNode;

/**
 * Base of the colour nodes (srgbClr, schemeClr, ...); the value and the modifiers are read through XmlNode.
 */
public class ColorElement extends XmlNode {

}
