/*
 * Holds a font's typeface, name and panose strings plus pitchFamily and charset numbers as public
 * fields, with charset starting at 1 and pitchFamily at 0.
 */
package com.quaviza.drawing.text;

import com.quaviza.model.XmlNode;

public class FontInfo extends XmlNode {
    public String typeface = null;
    public String name = null;
    public String panose = null;
    public int pitchFamily = 0;
    public int charset = 1;

    public FontInfo() {
    }
}
