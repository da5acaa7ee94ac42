package com.quaviza.presentation;

import com.quaviza.model.XmlNode;

/**
 * A c:formatCode: the number format as its value.
 */
public class FormatCodeNode extends XmlNode {
}
