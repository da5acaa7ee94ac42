package com.quaviza.model.geometry;

import com.quaviza.h.geometry.AdjustList;
import com.quaviza.h.geometry.Geometry;
import com.quaviza.h.geometry.PathList;
import com.quaviza.h.geometry.Rect2;
import com.quaviza.model.XmlNode;

import java.util.HashMap;
import java.util.List;

/**
 * Evaluates a DrawingML geometry for a shape of the given bounds: its adjust values (the shape's
 * own over the geometry's defaults) and guide formulas, the built-in names (w, h, ss, wd2, cd4...)
 * and the text rectangle, which becomes outputBounds. Path coordinates are then resolved through
 * parseX, parseY and parseAngle, in the bounds' units, relative to their top left.
 *
 * <p>A vertical scale other than 1 is the one the path group stretches its figures by when it
 * draws them; the y values are divided by it here, so the figures land in the bounds.
 */
public class PathBuilder {
    /** The text rectangle of the geometry, relative to the bounds' top left. */
    public Bounds2D outputBounds = new Bounds2D();
    public float verticalScale = 1f;
    /** The size the paths are drawn at (the height divided by the vertical scale). */
    public double pathWidth;
    public double pathHeight;

    private final HashMap guides = new HashMap();
    private PathList paths = null;

    public PathBuilder(Bounds2D bounds) {
        this(bounds, 1f);
    }

    public PathBuilder(Bounds2D bounds, float verticalScale) {
        this.verticalScale = verticalScale;
        this.pathWidth = bounds.getWidth();
        this.pathHeight = bounds.getHeight() / verticalScale;
        double w = this.pathWidth;
        double h = this.pathHeight;
        double ss = Math.min(w, h);
        put("w", w);
        put("h", h);
        put("l", 0);
        put("t", 0);
        put("r", w);
        put("b", h);
        put("hc", w / 2);
        put("vc", h / 2);
        put("ss", ss);
        put("ls", Math.max(w, h));
        int[] parts = {2, 3, 4, 5, 6, 8, 10, 12, 32};
        for (int d : parts) {
            put("wd" + d, w / d);
            put("hd" + d, h / d);
        }
        int[] ssParts = {2, 4, 6, 8, 16, 32};
        for (int d : ssParts) {
            put("ssd" + d, ss / d);
        }
        put("cd2", 10800000);
        put("cd4", 5400000);
        put("cd8", 2700000);
        put("3cd4", 16200000);
        put("3cd8", 8100000);
        put("5cd8", 13500000);
        put("7cd8", 18900000);
        this.outputBounds.maxX = w;
        this.outputBounds.maxY = h;
    }

    private void put(String name, double value) {
        this.guides.put(name, Double.valueOf(value));
    }

    /**
     * Evaluates the adjust values (an override by name wins), then the guides in order, then the
     * text rectangle, and keeps the path list.
     */
    public void build(Geometry geometry, AdjustList overrides) {
        if (geometry == null) {
            return;
        }
        AdjustList defaults = geometry.getAdjustList();
        if (defaults != null && defaults.childList != null) {
            for (XmlNode gd : (List<XmlNode>) defaults.childList) {
                String name = gd.getAttribute("name");
                String fmla = overrides != null ? overrides.findFormula(name) : null;
                put(name, evaluate(fmla != null ? fmla : gd.getAttribute("fmla")));
            }
        }
        if (overrides != null && overrides.childList != null) {
            for (XmlNode gd : (List<XmlNode>) overrides.childList) {
                String name = gd.getAttribute("name");
                if (name != null && !this.guides.containsKey(name)) {
                    put(name, evaluate(gd.getAttribute("fmla")));
                }
            }
        }
        if (geometry.getGuideList() != null && geometry.getGuideList().childList != null) {
            for (XmlNode gd : (List<XmlNode>) geometry.getGuideList().childList) {
                put(gd.getAttribute("name"), evaluate(gd.getAttribute("fmla")));
            }
        }
        Rect2 rect = geometry.getRect();
        if (rect != null) {
            this.outputBounds.minX = value(rect.getAttribute("l"), 0);
            this.outputBounds.minY = value(rect.getAttribute("t"), 0) * this.verticalScale;
            this.outputBounds.maxX = value(rect.getAttribute("r"), this.pathWidth);
            this.outputBounds.maxY = value(rect.getAttribute("b"), this.pathHeight) * this.verticalScale;
        }
        this.paths = (PathList) geometry.getChild("pathLst");
    }

    public PathList getPaths() {
        return this.paths;
    }

    /** An x of a path whose own coordinate space is pathW wide (0: the shape's). */
    public double parseX(String text, double pathW) {
        double x = value(text, 0);
        return pathW > 0 ? x * this.pathWidth / pathW : x;
    }

    public double parseY(String text, double pathH) {
        double y = value(text, 0);
        return pathH > 0 ? y * this.pathHeight / pathH : y;
    }

    /** An angle in 60000ths of a degree. */
    public double parseAngle(String text) {
        return value(text, 0);
    }

    private double value(String text, double def) {
        if (text == null) {
            return def;
        }
        Double guide = (Double) this.guides.get(text);
        if (guide != null) {
            return guide.doubleValue();
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A guide formula: an operator and up to three arguments (names or numbers). */
    private double evaluate(String fmla) {
        if (fmla == null) {
            return 0;
        }
        String[] t = fmla.trim().split("\\s+");
        double x = t.length > 1 ? value(t[1], 0) : 0;
        double y = t.length > 2 ? value(t[2], 0) : 0;
        double z = t.length > 3 ? value(t[3], 0) : 0;
        switch (t[0]) {
            case "val": return x;
            case "*/": return z == 0 ? 0 : x * y / z;
            case "+-": return x + y - z;
            case "+/": return z == 0 ? 0 : (x + y) / z;
            case "?:": return x > 0 ? y : z;
            case "abs": return Math.abs(x);
            case "at2": return Math.toDegrees(Math.atan2(y, x)) * 60000;
            case "cat2": return x * Math.cos(Math.atan2(z, y));
            case "sat2": return x * Math.sin(Math.atan2(z, y));
            case "cos": return x * Math.cos(Math.toRadians(y / 60000));
            case "sin": return x * Math.sin(Math.toRadians(y / 60000));
            case "tan": return x * Math.tan(Math.toRadians(y / 60000));
            case "max": return Math.max(x, y);
            case "min": return Math.min(x, y);
            case "mod": return Math.sqrt(x * x + y * y + z * z);
            case "pin": return y < x ? x : (y > z ? z : y);
            case "sqrt": return Math.sqrt(x);
            default: return value(t[0], 0);
        }
    }
}
