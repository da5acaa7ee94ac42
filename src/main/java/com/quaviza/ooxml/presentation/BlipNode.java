package com.quaviza.ooxml.presentation;

import com.quaviza.model.XmlNode;

/**
 * One c:dLbl: idx, delete and the show flags as attributes; tx, txPr and layout by name.
 */
public class BlipNode extends XmlNode {
}
