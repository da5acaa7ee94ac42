package com.SyneDor.docx2html.model.vml;

import com.quaviza.model.XmlNode;

import org.xml.sax.Attributes;

/**
 * A VML element with its attributes by local name. Each "name:value" of its style is an attribute
 * of its own, with a length given in pt, in, cm, mm, pc or px turned into points ("1in" gives
 * "72.0"), and coordsize / coordorigin "x,y" are split into coordsizex, coordsizey,
 * coordoriginx and coordoriginy.
 */
public class VmlElement extends XmlNode {

    public VmlElement(Attributes atts) {
        for (int i = 0; i < atts.getLength(); i++) {
            putAttribute(atts.getLocalName(i), atts.getValue(i));
        }
        String style = getAttribute("style");
        if (style != null) {
            for (String item : style.split(";")) {
                int k = item.indexOf(':');
                if (k > 0) {
                    putAttribute(item.substring(0, k).trim(), toPoints(item.substring(k + 1).trim()));
                }
            }
        }
        splitPair("coordsize");
        splitPair("coordorigin");
    }

    private void splitPair(String name) {
        String value = getAttribute(name);
        if (value != null) {
            String[] xy = value.split(",");
            putAttribute(name + "x", xy[0].trim());
            if (xy.length > 1) {
                putAttribute(name + "y", xy[1].trim());
            }
        }
    }

    public static String toPoints(String value) {
        if (value.length() > 2) {
            String unit = value.substring(value.length() - 2);
            float scale = unit.equals("pt") ? 1f : unit.equals("in") ? 72f : unit.equals("cm") ? 72f / 2.54f
                    : unit.equals("mm") ? 72f / 25.4f : unit.equals("pc") ? 12f : unit.equals("px") ? 0.75f : 0f;
            if (scale != 0f) {
                try {
                    return String.valueOf(Float.parseFloat(value.substring(0, value.length() - 2)) * scale);
                } catch (NumberFormatException e) {
                    // not a length: kept as written
                }
            }
        }
        return value;
    }
}
