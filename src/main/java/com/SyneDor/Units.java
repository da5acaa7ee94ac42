package com.SyneDor;

import android.graphics.Color;
import android.graphics.RectF;

import com.SyneDor.layout.LayoutState2;
import com.SyneDor.layout.PageRenderer;
import com.SyneDor.layout.PageTransform;
import com.SyneDor.docx.convert.WordElementConverter;
import com.quaviza.drawing.theme.ThemeDocument;
import com.quaviza.h.shape.StyleRef;
import com.quaviza.model.XmlNode;

/**
 * Static unit helpers. The layout unit is the pixel at 96 dpi: 15 twips each, so the default
 * 312-twip line pitch is PageSettings' 20.8.
 */
public class Units {

    public static float fromTwips(long twips) {
        return twips / 15.0f;
    }

    /**
     * Twips to layout units, as fromTwips.
     */
    public static float toPoints(float twips) {
        return twips / 15.0f;
    }

    /**
     * Points (72 an inch) to layout units: 4/3 a point at 96 dpi. Font sizes (half points) and
     * border widths (eighths of a point) of a .docx are converted through it.
     */
    public static float fromPoints(float points) {
        return points * 4 / 3.0f;
    }

    /**
     * EMUs (914400 an inch) to layout units: 9525 a pixel at 96 dpi.
     */
    public static float fromEmu(int emu) {
        return emu / 9525.0f;
    }

    public static float emuToPx(double emu) {
        return (float) (emu / 9525.0);
    }

    /**
     * Layout units to EMUs, the inverse of emuToPx.
     */
    public static float toUnits(float px) {
        return px * 9525.0f;
    }

    /**
     * A DrawingML angle in 60000ths of a degree to degrees.
     */
    public static double toDegrees(double angle) {
        return angle / 60000.0;
    }

    /**
     * An angle in radians brought into [0, 2 pi).
     */
    public static double normalizeAngle(double radians) {
        double full = 2 * Math.PI;
        double a = radians % full;
        return a < 0 ? a + full : a;
    }

    /**
     * The direction from (x1, y1) to (x2, y2), in radians.
     */
    public static double angleBetween(double x1, double y1, double x2, double y2) {
        return Math.atan2(y2 - y1, x2 - x1);
    }

    /**
     * The colour a node holds (srgbClr, schemeClr through the colour map and theme, ...; phClr
     * the style reference's) as "#AARRGGBB"; null when it holds none.
     */
    public static String getText(XmlNode holder, XmlNode colorMap, XmlNode styleRef, ThemeDocument theme) {
        Integer color = WordElementConverter.resolveColor(holder, colorMap, styleRef, theme);
        return color == null ? null : String.format("#%08X", color);
    }

    private static final SystemColorMap SYSTEM_COLORS = new SystemColorMap();

    /** The colour of a DrawingML sysClr name ("window", "windowText", ...); null for another. */
    public static Integer systemColor(String name) {
        Object hex = SYSTEM_COLORS.get(name);
        return hex == null ? null : Color.parseColor((String) hex);
    }

    /** The colour of a style reference (a shape's fontRef) as getText gives it. */
    public static String resolveStyleColor(StyleRef ref, XmlNode colorMap, XmlNode styleRef, ThemeDocument theme) {
        return getText(ref, colorMap, styleRef, theme);
    }

    /**
     * The text's length and its count of words (runs of characters between whitespace).
     */
    public static int[] measureText(String text) {
        int words = 0;
        boolean inWord = false;
        for (int i = 0; i < text.length(); i++) {
            boolean space = Character.isWhitespace(text.charAt(i));
            if (!space && !inWord) {
                words++;
            }
            inWord = !space;
        }
        return new int[] {text.length(), words};
    }

    public static boolean hasFlag(int value, int flag) {
        return (value & flag) != 0;
    }

    /**
     * A number, optionally with Java's trailing 'f' (VML fixed-point angles such as "5898240f");
     * def when the text is null or not a number.
     */
    public static float parseFloat(String text, float def) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * False when either rect is null.
     */
    public static boolean intersects(RectF a, RectF b) {
        return a != null && b != null && RectF.intersects(a, b);
    }

    /**
     * The top of the range a shape on a page may move in, relative to the page's content top:
     * the page's top edge.
     */
    public static float getLeftEdge(Document document) {
        return -document.topMargin;
    }

    /**
     * The bottom of that range: the page's bottom edge.
     */
    public static float getRightEdge(Document document) {
        return document.getViewHeight() - document.topMargin;
    }

    /**
     * Keeps a shape of width w at x inside the transform's bounds; a shape wider than them starts
     * at their left.
     */
    public static float clampX(LayoutState2 state, float x, float w, PageTransform transform) {
        return clamp(x, w, transform.bounds.left, transform.bounds.right);
    }

    /**
     * Keeps a shape of height h at y, shifted by the view's vertical offset, inside the
     * transform's bounds; offsetX, the horizontal offset, does not move it.
     */
    public static float clampY(LayoutState2 state, float y, float h, PageTransform transform, float offsetX, float offsetY) {
        return clamp(y + offsetY, h, transform.bounds.top, transform.bounds.bottom);
    }

    private static float clamp(float pos, float size, float min, float max) {
        return Math.max(min, Math.min(pos, max - size));
    }

    /**
     * Where an object of the given size goes when aligned ("left", "center", "right", "top",
     * "bottom", "inside", "outside", "inline") within the frame named by relativeTo, in the
     * page's content coordinates.
     */
    public static float resolveAlignment(PageRenderer page, String alignment, String relativeTo, float size, boolean vertical) {
        Document document = page.getLayout();
        float start;
        float end;
        if ("page".equals(relativeTo)) {
            start = vertical ? -document.topMargin : -document.leftMargin;
            end = start + (vertical ? document.getViewHeight() : document.getViewWidth());
        } else {
            start = 0;
            end = vertical ? document.getContentHeight() : document.getContentWidth();
        }
        if ("center".equals(alignment)) {
            return (start + end - size) / 2;
        }
        if ("right".equals(alignment) || "bottom".equals(alignment) || "outside".equals(alignment)) {
            return end - size;
        }
        return start;
    }

    /**
     * A vertical offset from the frame named by relativeTo: the page's top, the margin, or the
     * text at current.
     */
    public static float resolveVertical(PageRenderer page, String relativeTo, float offset, float current) {
        if ("page".equals(relativeTo)) {
            return offset - page.getLayout().topMargin;
        }
        if ("margin".equals(relativeTo)) {
            return offset;
        }
        return current + offset;
    }

    /**
     * A horizontal offset from the frame named by relativeTo: the page's left, the margin, or the
     * text at current.
     */
    public static float resolveHorizontal(PageRenderer page, String relativeTo, float offset, float current) {
        if ("page".equals(relativeTo)) {
            return offset - page.getLayout().leftMargin;
        }
        if ("margin".equals(relativeTo)) {
            return offset;
        }
        return current + offset;
    }
}
