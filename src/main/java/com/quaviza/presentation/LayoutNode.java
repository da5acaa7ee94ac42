package com.quaviza.presentation;

import com.quaviza.model.XmlNode;

/**
 * A c:layout: its manualLayout.
 */
public class LayoutNode extends XmlNode {
}
