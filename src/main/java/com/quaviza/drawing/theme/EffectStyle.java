/*
 * Adds nothing to XmlNode; it only gives these nodes their own type.
 */
package com.quaviza.drawing.theme;

import com.quaviza.model.XmlNode;

public class EffectStyle extends XmlNode {
    public EffectStyle() {
    }
}
