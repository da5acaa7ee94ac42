/*
 * Holds a drawing style: a background fill, four side outlines, five decoration line styles, five
 * cell styles, and text and link attributes. Two merges copy only the ten fill and line fields.
 * fillMissingFrom takes values from the other style only where this one is null, so this style
 * wins. overrideFrom takes every non-null value from the other style, so the other wins. Neither
 * touches visible, the cell styles, the numeric text settings or the strings, and a null argument
 * does nothing.
 */
package com.quaviza.drawing;

public class Style {
    public Fill background = null;
    public LineStyle outlineTop = null;
    public LineStyle outlineRight = null;
    public LineStyle outlineBottom = null;
    public LineStyle outlineLeft = null;
    public LineStyle titleDecoration = null;
    public LineStyle headerDecoration = null;
    public LineStyle footerDecoration = null;
    public LineStyle watermarkDecoration = null;
    public LineStyle captionDecoration = null;
    public boolean visible = true;
    public CellStyle titleStyle = null;
    public CellStyle bodyStyle = null;
    public CellStyle captionStyle = null;
    public CellStyle footerStyle = null;
    public CellStyle linkStyle = null;
    public int lineWidth = 0;
    public int lineSpacing = 0;
    public int maxLines = 0;
    public boolean italic = false;
    public String fontName = null;
    public String fontFamily = null;
    public String language = null;
    public String label = null;
    public String tooltip = null;
    public String url = null;
    public Style() {
        super();
    }
    /**
     * References are copied, so the Fill and LineStyle objects end up shared and a change made
     * through either style shows in both. For example, a null background here takes the other's F,
     * while an existing G stays G.
     */
    public void fillMissingFrom(Style style) {
        if (style != null) {
            if (this.background == null) {
                this.background = style.background;
            }
            if (this.outlineTop == null) {
                this.outlineTop = style.outlineTop;
            }
            if (this.outlineRight == null) {
                this.outlineRight = style.outlineRight;
            }
            if (this.outlineBottom == null) {
                this.outlineBottom = style.outlineBottom;
            }
            if (this.outlineLeft == null) {
                this.outlineLeft = style.outlineLeft;
            }
            if (this.titleDecoration == null) {
                this.titleDecoration = style.titleDecoration;
            }
            if (this.headerDecoration == null) {
                this.headerDecoration = style.headerDecoration;
            }
            if (this.footerDecoration == null) {
                this.footerDecoration = style.footerDecoration;
            }
            if (this.watermarkDecoration == null) {
                this.watermarkDecoration = style.watermarkDecoration;
            }
            if (this.captionDecoration == null) {
                this.captionDecoration = style.captionDecoration;
            }
        }
    }
    /**
     * For example, outlineTop A here and B in value gives B, and a null in value leaves A. A null
     * in value therefore never clears a field, and the assigned objects become shared with value.
     */
    public void overrideFrom(Style value) {
        if (value != null) {
            if (value.background != null) {
                this.background = value.background;
            }
            if (value.outlineTop != null) {
                this.outlineTop = value.outlineTop;
            }
            if (value.outlineRight != null) {
                this.outlineRight = value.outlineRight;
            }
            if (value.outlineBottom != null) {
                this.outlineBottom = value.outlineBottom;
            }
            if (value.outlineLeft != null) {
                this.outlineLeft = value.outlineLeft;
            }
            if (value.titleDecoration != null) {
                this.titleDecoration = value.titleDecoration;
            }
            if (value.headerDecoration != null) {
                this.headerDecoration = value.headerDecoration;
            }
            if (value.footerDecoration != null) {
                this.footerDecoration = value.footerDecoration;
            }
            if (value.watermarkDecoration != null) {
                this.watermarkDecoration = value.watermarkDecoration;
            }
            if (value.captionDecoration != null) {
                this.captionDecoration = value.captionDecoration;
            }
        }
    }
}
