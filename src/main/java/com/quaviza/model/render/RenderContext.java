package com.quaviza.model.render;

import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LineStyle;
import com.quaviza.drawing.theme.ThemeDocument;
import com.quaviza.model.XmlNode;

/**
 * What the renderer asks of a document model: colours, the colour map and theme, and outlines and
 * fills converted from DrawingML nodes (each with the colour map, the style reference and the
 * theme that resolve them).
 */
public interface RenderContext {
    String resolveText(XmlNode colorHolder, XmlNode colorMap, XmlNode styleRef, ThemeDocument theme);

    XmlNode getColorSchemeMapping();

    ThemeDocument getDocumentStyles();

    LineStyle buildPart(com.quaviza.drawing.theme.LineStyle style, XmlNode colorMap, XmlNode styleRef, ThemeDocument theme);

    Fill buildRun(XmlNode fill, XmlNode colorMap, XmlNode styleRef, ThemeDocument theme);
}
