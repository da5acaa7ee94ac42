/*
 * Links the clrScheme and fmtScheme children of a themeElements node to the lookups that
 * ThemeDocument forwards. getColor goes to the color scheme, while getFillStyle and getLineStyle
 * pass their index unchanged to the format scheme. Each returns null when the needed child is
 * missing.
 */
package com.quaviza.drawing.theme;

import com.quaviza.model.XmlNode;

// <themeElements>
public class ThemeElements extends XmlNode {
    public ThemeElements() {
    }

    public ColorScheme getColorScheme() {
        Object item = getChild("clrScheme");
        if (item != null) {
            return (ColorScheme) item;
        }
        return null;
    }

    public FormatScheme getFormatScheme() {
        Object item = getChild("fmtScheme");
        if (item != null) {
            return (FormatScheme) item;
        }
        return null;
    }

    public XmlNode getFillStyle(int idx) {
        FormatScheme f = getFormatScheme();
        // idx keeps FormatScheme's meaning, so 1001 selects the first background fill.
        if (f != null) return f.getFillStyle(idx);
        return null;
    }

    public LineStyle getLineStyle(int idx) {
        FormatScheme f = getFormatScheme();
        if (f != null) return f.getLineStyle(idx);
        return null;
    }

    public XmlNode getColor(String id) {
        ColorScheme c = getColorScheme();
        if (c != null) return c.getColor(id);
        return null;
    }
}
