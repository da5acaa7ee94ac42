/*
 * Run formatting node whose getters hand back raw attribute strings, or child nodes found by tag
 * name. Nothing is parsed, and null means the attribute or child is absent.
 */
package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class RunProperties extends XmlNode {

    public RunProperties() {
    }

    /**
     * Returns the b attribute as text. Turning values such as "1" or "0" into a boolean is left to
     * the caller.
     */
    public String getBold() {
        return getAttribute("b");
    }

    public XmlNode getUnderline() {
        return getChild("u");
    }

    public XmlNode getSolidFill() {
        return getChild("solidFill");
    }

    public XmlNode getShading() {
        return getChild("shd");
    }

    public XmlNode getColor() {
        return getChild("color");
    }

    public XmlNode getFontFamily() {
        return getChild("rFonts");
    }

    public String getItalic() {
        return getAttribute("i");
    }

    public String getStrike() {
        return getAttribute("strike");
    }

    public String getDoubleStrike() {
        return getAttribute("dstrike");
    }

    public String getVanish() {
        return getAttribute("vanish");
    }

    public String getRunStyle() {
        return getAttribute("rStyle");
    }

    public String getVertAlign() {
        return getAttribute("vertAlign");
    }

    public String getHighlight() {
        return getAttribute("highlight");
    }

    /**
     * sz and szCs come back as strings, with no numeric parsing or unit conversion.
     */
    public String getSize() {
        return getAttribute("sz");
    }

    public String getSizeCs() {
        return getAttribute("szCs");
    }

}
