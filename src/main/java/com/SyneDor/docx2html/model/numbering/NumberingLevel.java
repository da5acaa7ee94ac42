/*
 * Reads one numbering level's settings from its child nodes: start, numFmt, suff and lvlText come
 * back as raw strings or null, and pPr and rPr come back as nodes.
 */
package com.SyneDor.docx2html.model.numbering;

import com.quaviza.model.XmlNode;
import com.quaviza.wml.paragraph.ParagraphProperties;

public class NumberingLevel extends XmlNode {
    public String getStart() {
        XmlNode start = getChild("start");
        return start != null ? start.value : null;
    }

    public String getNumFormat() {
        XmlNode format = getChild("numFmt");
        return format != null ? format.value : null;
    }

    public String getSuffix() {
        XmlNode suffix = getChild("suff");
        return suffix != null ? suffix.value : null;
    }

    public String getLevelText() {
        XmlNode text = getChild("lvlText");
        XmlNode nullChild = getChild("null");

        // A child named "null" with value "1" forces an empty string even when lvlText exists;
        // otherwise lvlText's value is returned, or null without it.
        return nullChild != null && "1".equals(nullChild.value) ? "" : text != null ? text.value : null;
    }

    public ParagraphProperties getParagraphProperties() {
        // The cast throws ClassCastException if the pPr child is some other XmlNode subclass.
        return (ParagraphProperties) getChild("pPr");
    }

    public XmlNode getRunProperties() {
        return getChild("rPr");
    }
}
