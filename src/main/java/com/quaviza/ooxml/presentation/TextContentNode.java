package com.quaviza.ooxml.presentation;

import com.quaviza.model.XmlNode;

/**
 * An a:t: the text as its value.
 */
public class TextContentNode extends XmlNode {
}
