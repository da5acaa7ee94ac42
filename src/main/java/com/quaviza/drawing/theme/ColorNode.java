package com.quaviza.drawing.theme;

import com.quaviza.model.XmlNode;

/**
 * A colour holder (fgClr, bgClr, a colour-scheme slot); the colour element is its child, keyed by its name.
 */
public class ColorNode extends XmlNode {

}
