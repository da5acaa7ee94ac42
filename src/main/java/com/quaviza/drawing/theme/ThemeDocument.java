/*
 * Serves as the entry point for theme lookups: it fetches the themeElements child and hands color,
 * fill and line style requests to it. Each lookup returns null when themeElements is missing, so
 * callers need only one null check. Indices pass through unchanged, so fill and line numbers
 * follow FormatScheme's numbering.
 */
package com.quaviza.drawing.theme;

import com.quaviza.model.XmlNode;

public class ThemeDocument extends XmlNode {
    public ThemeDocument() {
    }

    public ThemeElements getThemeElements() {
        Object item = getChild("themeElements");
        if (item != null) {
            return (ThemeElements) item;
        }
        return null;
    }

    public XmlNode getColor(String id) {
        ThemeElements t = getThemeElements();
        if (t != null) return t.getColor(id);
        return null;
    }

    public XmlNode getFillStyle(int idx) {
        ThemeElements t = getThemeElements();
        if (t != null) return t.getFillStyle(idx);
        return null;
    }

    public LineStyle getLineStyle(int idx) {
        ThemeElements t = getThemeElements();
        if (t != null) return t.getLineStyle(idx);
        return null;
    }
}
