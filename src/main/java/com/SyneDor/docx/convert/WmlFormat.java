package com.SyneDor.docx.convert;

import android.graphics.Color;

import com.SyneDor.Units;
import com.quaviza.drawing.LineStyle;
import com.quaviza.drawing.ShapeStyle;
import com.quaviza.h.shape.RunProperties;
import com.quaviza.layout2.CharStyle;
import com.quaviza.model.XmlNode;

/**
 * WordprocessingML property values as the layout's styles: colours, twips and toggles, run
 * properties as a CharStyle, borders as a LineStyle. Sizes come out in layout units.
 */
final class WmlFormat {
    /** The named highlight colours of w:highlight. */
    private static final String[] HIGHLIGHTS = {"black", "000000", "blue", "0000FF", "cyan", "00FFFF",
            "green", "00FF00", "magenta", "FF00FF", "red", "FF0000", "yellow", "FFFF00", "white", "FFFFFF",
            "darkBlue", "000080", "darkCyan", "008080", "darkGreen", "008000", "darkMagenta", "800080",
            "darkRed", "800000", "darkYellow", "808000", "darkGray", "808080", "lightGray", "C0C0C0"};

    private WmlFormat() {
    }

    /** An opaque colour from "RRGGBB"; null for "auto", none or one that does not parse. */
    static Integer color(String hex) {
        if (hex == null || hex.length() != 6) {
            return null;
        }
        try {
            return Color.parseColor("#" + hex);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static int intValue(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** A twips attribute of the node in layout units; def when there is none. */
    static float twips(XmlNode node, String attribute, float def) {
        String value = node == null ? null : node.getAttribute(attribute);
        return value == null ? def : Units.fromTwips(intValue(value, 0));
    }

    /** A toggle element: on when present with no value or a true one. */
    static boolean on(XmlNode node) {
        return node != null && (node.value == null || "1".equals(node.value) || "true".equals(node.value) || "on".equals(node.value));
    }

    /** The colour of a w:shd: its pattern colour when solid, else its fill; null for none. */
    static Integer shading(XmlNode shd) {
        if (shd == null || "nil".equals(shd.getAttribute("val"))) {
            return null;
        }
        return color("solid".equals(shd.getAttribute("val")) ? shd.getAttribute("color") : shd.getAttribute("fill"));
    }

    /**
     * A border element (w:top, w:insideH...) as a line: its width in eighths of a point, its
     * colour (black for auto), dotted or dashed kinds by dash type; null for none or nil.
     */
    static LineStyle border(XmlNode node) {
        String kind = node == null ? null : node.getAttribute("val");
        if (kind == null || kind.equals("nil") || kind.equals("none")) {
            return null;
        }
        LineStyle line = new LineStyle();
        line.strokeWidth = Units.fromPoints(intValue(node.getAttribute("sz"), 4) / 8f);
        line.offset = Units.fromPoints(intValue(node.getAttribute("space"), 0));
        if (kind.startsWith("dotDash") || kind.startsWith("dashDot")) {
            line.dashType = "dashDot";
        } else if (kind.startsWith("dot")) {
            line.dashType = "sysDot";
        } else if (kind.startsWith("dash")) {
            line.dashType = "dash";
        }
        line.strokeColor = new ShapeStyle();
        Integer color = color(node.getAttribute("color"));
        if (color != null) {
            line.strokeColor.color = color;
        }
        return line;
    }

    /** A side of a borders element, under its name or its bidi one (start for left). */
    static LineStyle side(XmlNode borders, String name, String alias) {
        if (borders == null) {
            return null;
        }
        XmlNode node = borders.getChild(name);
        return border(node != null ? node : borders.getChild(alias));
    }

    /**
     * The run's formatting: size (half points, 10 points when unset), bold, italic, underline,
     * strike, hidden, colour, highlight, shading, super- and subscript and the symbol fonts.
     */
    static CharStyle charStyle(RunProperties rPr) {
        CharStyle style = new CharStyle();
        style.fontSize = Units.fromPoints(intValue(rPr.getSize(), 20) / 2f);
        style.textSize = style.fontSize;
        style.bold = "1".equals(rPr.getBold());
        style.italic = "1".equals(rPr.getItalic());
        style.hidden = "1".equals(rPr.getVanish());
        style.strike = "1".equals(rPr.getStrike()) || "1".equals(rPr.getDoubleStrike()) ? 1 : 0;
        XmlNode underline = rPr.getUnderline();
        if (underline != null && underline.getAttribute("val") != null && !"none".equals(underline.getAttribute("val"))) {
            style.underline = underline.getAttribute("val");
            style.underlineColor = color(underline.getAttribute("color"));
        }
        if (rPr.getColor() != null) {
            style.color = color(rPr.getColor().getAttribute("val"));
        }
        for (int i = 0; i < HIGHLIGHTS.length; i += 2) {
            if (HIGHLIGHTS[i].equals(rPr.getHighlight())) {
                style.highlight = color(HIGHLIGHTS[i + 1]);
            }
        }
        XmlNode shd = rPr.getShading();
        if (shd != null) {
            style.shadingPattern = shd.getAttribute("val");
            style.shadingFillHex = shd.getAttribute("fill");
            style.shadingColorHex = shd.getAttribute("color");
        }
        if ("superscript".equals(rPr.getVertAlign()) || "subscript".equals(rPr.getVertAlign())) {
            style.scriptLevel = 1;
            style.vertAlign = "superscript".equals(rPr.getVertAlign()) ? 2 : 1;
        }
        XmlNode fonts = rPr.getFontFamily();
        if (fonts != null) {
            style.setNames(fonts.getAttribute("ascii"), fonts.getAttribute("ascii"), fonts.getAttribute("hAnsi"), null, null);
        }
        return style;
    }
}
