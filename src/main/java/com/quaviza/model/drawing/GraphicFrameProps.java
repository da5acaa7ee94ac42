package com.quaviza.model.drawing;

import com.quaviza.model.XmlNode;

/**
 * A cNvGraphicFramePr element.
 */
public class GraphicFrameProps extends XmlNode {

}
