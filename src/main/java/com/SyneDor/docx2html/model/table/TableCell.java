/*
 * Represents a table cell node whose inherited type field is set to WmlConstants.typeTableCell at
 * construction. Its getters return the cell's tcPr and rPr children, or null when they are
 * missing.
 */
package com.SyneDor.docx2html.model.table;

import com.quaviza.model.XmlNode;
import com.quaviza.shape.convert.WmlConstants;

public class TableCell extends XmlNode {

    public TableCell() {
        type = WmlConstants.typeTableCell;
    }

    /**
     * Returns the value of the WmlConstants.typeAttr attribute, which is separate from the
     * inherited type field set in the constructor.
     */
    public String getType() {
        return getAttribute(WmlConstants.typeAttr);
    }

    public XmlNode getCellProperties() {
        return getChild("tcPr");
    }

    public XmlNode getRunProperties() {
        return getChild("rPr");
    }
}
