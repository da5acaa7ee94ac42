/*
 * Adds nothing to XmlNode; it only gives these nodes their own type.
 */
package com.quaviza.drawing.text;

import com.quaviza.model.XmlNode;

public class TextRun extends XmlNode {
    public TextRun() {
    }
}
