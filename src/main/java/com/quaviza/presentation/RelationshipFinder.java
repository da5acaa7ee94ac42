package com.quaviza.presentation;

import com.quaviza.model.XmlNode;

/**
 * A c:formatCode: the number format as its value.
 */
public class RelationshipFinder extends XmlNode {
}
