/*
 * Holds page layout and metadata defaults for a new document; lengths are given in twips and
 * converted through Units.fromTwips.
 */
package com.SyneDor;

public class PageSettings {
    public float pageWidth;
    public float pageHeight;
    public float pageMargin;
    public float marginLeft;
    public float marginRight;
    public float marginTop;
    public float marginBottom;
    public float headerMargin;
    public float footerMargin;
    public float lineSpacing;
    public float gutter;
    public int maxPages;
    public int columns;
    public String author;
    public String title;
    public String subject;

    public PageSettings() {
        // Twips are 1/20 point, 1440 per inch, so a width of 11906 is about 8.27 inches and the
        // top margin of 1800 is 1.25 inches.
        this.pageWidth = Units.fromTwips(11906L);
        this.pageHeight = Units.fromTwips(16838L);
        this.pageMargin = 0.0F;
        this.marginLeft = Units.fromTwips(992L);
        this.marginRight = Units.fromTwips(851L);
        this.marginTop = Units.fromTwips(1800L);
        this.marginBottom = Units.fromTwips(1440L);
        this.headerMargin = Units.fromTwips(1800L);
        this.footerMargin = Units.fromTwips(1440L);
        this.gutter = Units.fromTwips(425L);
        // Unlike the other lengths, line spacing is set directly and not converted from twips.
        this.lineSpacing = 20.8F;
        this.maxPages = Integer.MAX_VALUE;
        this.columns = 0;
        this.author = null;
        this.title = null;
        this.subject = null;
    }
}
