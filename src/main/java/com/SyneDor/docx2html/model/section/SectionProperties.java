/*
 * Reads page geometry and section references from the sectPr child of this node, which holds them
 * one level down. Every numeric getter follows one pattern: start from a default in twips, look up
 * a grandchild such as pgSz, pgMar, cols or docGrid, and parse one attribute as an int. It then
 * passes the result through Units.fromTwips. A missing sectPr, a missing grandchild, a missing
 * attribute or a parse failure each leave the default in place, so these getters never return a
 * "not set" marker. The getters share no state and can be called in any order.
 */
package com.SyneDor.docx2html.model.section;

import com.SyneDor.Units;
import com.quaviza.model.XmlNode;
import com.quaviza.shape.convert.WmlConstants;

public class SectionProperties extends XmlNode {

    public SectionProperties() {
        type = WmlConstants.typeSection;
    }

    public float getHeight() {
        // Default height in twips, used unless pgSz carries a parsable h attribute.
        int height = 16838;
        XmlNode section = getChild("sectPr");
        XmlNode pageSize = null;
        if (section != null) {
            pageSize = section.getChild("pgSz");
        }
        if (pageSize != null) {
            String attr = pageSize.getAttribute("h");
            if (attr != null) {
                // Integer.parseInt takes only whole numbers, so "720.5" or "" throws; the catch
                // prints the trace and keeps the default.
                try {
                    height = Integer.parseInt(attr);
                } catch (Throwable thr) {
                    thr.printStackTrace();
                }
            }
        }
        // Conversion happens only here, so every branch above works purely in twips.
        return Units.fromTwips(height);
    }

    public float getWidth() {
        int width = 11906;
        XmlNode section = getChild("sectPr");
        XmlNode pageSize = null;
        if (section != null) {
            pageSize = section.getChild("pgSz");
        }
        if (pageSize != null) {
            String attr = pageSize.getAttribute("w");
            if (attr != null) {
                try {
                    width = Integer.parseInt(attr);
                } catch (Throwable thr) {
                    thr.printStackTrace();
                }
            }
        }
        return Units.fromTwips(width);
    }

    /**
     * Shared by the six margin getters below and by getGutter; marginName picks the pgMar
     * attribute, and defaultValue is in twips.
     */
    private float getPageMargin(String marginName, int defaultValue) {
        int margin = defaultValue;
        XmlNode section = getChild("sectPr");
        XmlNode pageMargin = null;
        if (section != null) {
            pageMargin = section.getChild("pgMar");
        }
        if (pageMargin != null) {
            String attr = pageMargin.getAttribute(marginName);
            if (attr != null) {
                try {
                    margin = Integer.parseInt(attr);
                } catch (Throwable thr) {
                    thr.printStackTrace();
                }
            }
        }
        return Units.fromTwips(margin);
    }

    public float getHeaderMargin() {
        // For example, with no pgMar or no header attribute, this returns Units.fromTwips(851);
        // with header="720" it returns Units.fromTwips(720).
        return getPageMargin("header", 851);
    }

    public float getFooterMargin() {
        return getPageMargin("footer", 992);
    }

    public float getLeftMargin() {
        return getPageMargin("left", 1800);
    }

    public float getRightMargin() {
        return getPageMargin("right", 1800);
    }

    public float getTopMargin() {
        return getPageMargin("top", 1440);
    }

    public float getBottomMargin() {
        return getPageMargin("bottom", 1440);
    }

    public float getGutter() {
        // With a zero default, a section without pgMar yields Units.fromTwips(0).
        return getPageMargin("gutter", 0);
    }

    public float getColumnSpacing() {
        // Default spacing between columns in twips, replaced by cols' space attribute when present
        // and parsable.
        int width = 425;
        XmlNode section = getChild("sectPr");
        XmlNode cols = null;
        if (section != null) {
            cols = section.getChild("cols");
        }
        if (cols != null) {
            String attr = cols.getAttribute("space");
            if (attr != null) {
                try {
                    width = Integer.parseInt(attr);
                } catch (Throwable thr) {
                    thr.printStackTrace();
                }
            }
        }
        return Units.fromTwips(width);
    }

    public float getLinePitch() {
        // Default line pitch in twips; a missing docGrid, a missing linePitch or an unparsable
        // value all keep it.
        int width = 312;
        XmlNode section = getChild("sectPr");
        XmlNode grid = null;
        if (section != null) {
            grid = section.getChild("docGrid");
        }
        if (grid != null) {
            String attr = grid.getAttribute("linePitch");
            if (attr != null) {
                try {
                    width = Integer.parseInt(attr);
                } catch (Throwable thr) {
                    thr.printStackTrace();
                }
            }
        }
        // An explicit linePitch="0" is treated like a missing one, so "0" also yields
        // Units.fromTwips(312).
        if (width == 0) {
            width = 312;
        }
        return Units.fromTwips(width);
    }

    public int getGridType() {
        XmlNode section = getChild("sectPr");
        XmlNode grid = null;
        if (section != null) {
            grid = section.getChild("docGrid");
        }
        if (grid == null) {
            return 0;
        }
        String attr = grid.getAttribute("type");
        if (attr == null) {
            return 0;
        }
        // Matching is case-sensitive: "lines" gives 2, "linesAndChars" gives 3, "snapToChars"
        // gives 1, and any other value, a missing type or a missing docGrid gives 0.
        if (attr.equals("lines")) {
            return 2;
        } else if (attr.equals("linesAndChars")) {
            return 3;
        } else if (!attr.equals("snapToChars")) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Uses whichever headerReference node getChild returns and reads its id attribute; returns
     * null when sectPr or the reference is absent.
     */
    public String getHeaderRefId() {
        XmlNode section = getChild("sectPr");
        XmlNode ref = null;
        if (section != null) {
            ref = section.getChild("headerReference");
        }
        if (ref != null) {
            return ref.getAttribute("id");
        }
        return null;
    }

    public String getFooterRefId() {
        XmlNode section = getChild("sectPr");
        XmlNode ref = null;
        if (section != null) {
            ref = section.getChild("footerReference");
        }
        if (ref != null) {
            return ref.getAttribute("id");
        }
        return null;
    }

    public String getEndnoteNumFormat() {
        XmlNode section = getChild("sectPr");
        // Default returned when sectPr, endnotePr or its numFmt child is missing.
        String numFmtVal = "decimal";
        if (section != null) {
            XmlNode endNotePr = section.getChild("endnotePr");
            XmlNode numFmt = null;
            if (endNotePr != null) {
                numFmt = endNotePr.getChild("numFmt");
            }
            if (numFmt != null) {
                // Once numFmt exists, its val attribute replaces the default, so a numFmt without
                // val returns whatever getAttribute gives rather than "decimal".
                numFmtVal = numFmt.getAttribute("val");
            }
        }
        return numFmtVal;
    }
}
