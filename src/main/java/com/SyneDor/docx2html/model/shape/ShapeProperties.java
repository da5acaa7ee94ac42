/*
 * Captures a VML element's CSS-like positioning and size once in the constructor, as twips and
 * strings kept in fields. Flip and rotation are read later from the same element on each call.
 * Length attributes are parsed as numbers and multiplied by 20 before being truncated to int.
 * Coordinate size and origin are kept as floats without scaling. The node passed in must not be
 * null, because the constructor and the flip and rotation getters all dereference it.
 */
package com.SyneDor.docx2html.model.shape;

import com.SyneDor.Units;
import com.SyneDor.docx2html.model.vml.VmlElement;
import com.quaviza.shape.convert.WmlConstants;

public class ShapeProperties {
    /**
     * 1440 twips make one inch; the field is public static and not final, so an assignment changes
     * it for every user.
     */
    public static int twipsPerInch = 1440;
    protected int marginLeft = 0;
    protected int marginTop = 0;
    protected int width = 0;
    protected int height = 0;
    /**
     * Starts as "relative"; the constructor overwrites it from the position attribute, then may
     * force it back to "relative".
     */
    public String positionType = "relative";
    public String positionStyle = null;
    public String zIndex = null;
    public String rotationStyle = null;
    public String editAs = null;
    public int positionLeft = 0;
    public int positionTop = 0;
    /**
     * Both coordinate sizes default to 21600 only when their attribute is absent; a present but
     * unparsable value becomes the 0 fallback instead.
     */
    public float coordSizeX = 21600.0f;
    public float coordSizeY = 21600.0f;
    public float coordOriginX = 0.0f;
    public float coordOriginY = 0.0f;
    protected VmlElement node;

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Returns the margin-left offset in twips, not positionLeft, which comes from the separate
     * left attribute.
     */
    public int getLeft() {
        return this.marginLeft;
    }

    public int getTop() {
        return this.marginTop;
    }

    /**
     * Any flip value that contains "x" counts, so "xy" makes both isFlipX and isFlipY true; a
     * missing attribute makes both false.
     */
    public boolean isFlipX() {
        String flip = this.node.getAttribute("flip");
        return flip != null && flip.contains("x");
    }

    public boolean isFlipY() {
        String flip = this.node.getAttribute("flip");
        return flip != null && flip.contains("y");
    }

    /**
     * Returns rotation in 60000ths of a degree, where 90 degrees = 5400000 and a full turn =
     * 21600000. Returns 0 when the attribute is missing or not a number.
     */
    public float getRotation() {
        String rotation = this.node.getAttribute(WmlConstants.rotation);

        if (rotation != null) {
            if (rotation.equalsIgnoreCase("90")) {
                return 5400000.0f;
            }
            if (rotation.equalsIgnoreCase("-90")) {
                return 1.62E7f;
            }
            // fixed-point value ending in 'f' (65536 units per degree)
            if (rotation.contains("f")) {
                // The substring keeps everything up to and including the first 'f', and that text
                // is what Units.parseFloat receives.
                float degree = Units.parseFloat(rotation.substring(0, rotation.indexOf(102) + 1), 0.0f);
                // Scales 65536-per-degree units to 60000-per-degree: if the number parses as
                // 5898240, the result is 5400000, and -5898240 gives -5400000 before the wrap
                // below.
                float rotVal = (degree * 5400000.0f) / 5898240.0f;
                // Only one full turn is added, so -5400000 becomes 16200000, but anything below
                // minus one turn stays negative.
                if (rotVal < 0.0f) {
                    rotVal += 2.16E7f;
                }
                return rotVal;
            }
            // plain degrees, such as rotation:45
            float rotVal = Units.parseFloat(rotation, 0.0f) * 60000.0f;
            return rotVal < 0.0f ? rotVal + 2.16E7f : rotVal;
        }
        return 0.0f;
    }

    /**
     * Reads every attribute up front; later changes to the node affect only isFlipX, isFlipY and
     * getRotation, which read it again.
     */
    public ShapeProperties(VmlElement node) {
        this.node = node;
        this.positionStyle = node.getAttribute(WmlConstants.position);
        String positionRelative = node.getAttribute(WmlConstants.positionVerticalRelative);
        String marginLeft = node.getAttribute(WmlConstants.marginLeft);
        String marginTop = node.getAttribute(WmlConstants.marginTop);
        String left = node.getAttribute("left");
        String top = node.getAttribute("top");
        String zIndex = node.getAttribute("z-index");
        String width = node.getAttribute(WmlConstants.width);
        String height = node.getAttribute(WmlConstants.height);
        String rotation = node.getAttribute(WmlConstants.rotation);
        String coordSizeX = node.getAttribute("coordsizex");
        String coordSizeY = node.getAttribute("coordsizey");
        String coordOriginX = node.getAttribute("coordoriginx");
        String coordOriginY = node.getAttribute("coordoriginy");
        this.editAs = node.getAttribute("editas");
        if (this.positionStyle != null) {
            this.positionType = this.positionStyle;
        }
        // An absolute position whose vertical-relative attribute is missing or "line" (any case)
        // is demoted to "relative"; absolute with, for example, "page" stays absolute.
        if (this.positionType.equalsIgnoreCase("absolute") && (positionRelative == null || positionRelative.equalsIgnoreCase("line"))) {
            this.positionType = "relative";
        }
        if (rotation != null) {
            // Only the raw rotation text is stored here; the numeric value comes from getRotation.
            this.rotationStyle = rotation;
        }
        if (left != null) {
            // The parsed number is multiplied by 20 and truncated toward zero, so left parsing as
            // 10.57 gives 211.
            this.positionLeft = (int) (Units.parseFloat(left, 0.0f) * 20.0f);
        }
        if (top != null) {
            this.positionTop = (int) (Units.parseFloat(top, 0.0f) * 20.0f);
        }
        if (zIndex != null) {
            this.zIndex = zIndex;
        }
        if (coordSizeX != null) {
            this.coordSizeX = Units.parseFloat(coordSizeX, 0.0f);
        }
        if (coordSizeY != null) {
            this.coordSizeY = Units.parseFloat(coordSizeY, 0.0f);
        }
        if (coordOriginX != null) {
            this.coordOriginX = Units.parseFloat(coordOriginX, 0.0f);
        }
        if (coordOriginY != null) {
            this.coordOriginY = Units.parseFloat(coordOriginY, 0.0f);
        }
        if (width != null) {
            // Width and height use the same scaling: a parsed 36 becomes 720, while a missing
            // attribute leaves the field at 0.
            this.width = (int) (Units.parseFloat(width, 0.0f) * 20.0f);
        }
        if (height != null) {
            this.height = (int) (Units.parseFloat(height, 0.0f) * 20.0f);
        }
        if (marginLeft != null) {
            this.marginLeft = (int) (Units.parseFloat(marginLeft, 0.0f) * 20.0f);
        }
        if (marginTop != null) {
            this.marginTop = (int) (Units.parseFloat(marginTop, 0.0f) * 20.0f);
        }
    }
}
