package com.quaviza.ooxml.chart;

import com.quaviza.model.XmlNode;

/**
 * A c:rich text body: its a:p paragraphs in order.
 */
public class TextBodyNode extends XmlNode {
}
