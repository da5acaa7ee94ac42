/*
 * Turns the attributes of one element into a TableRow node. Each of eleven lock flags, from noGrp
 * through noTextEdit, is copied as written when present and skipped when absent. Values are
 * neither validated nor normalised, so "1", "true" or anything else passes through unchanged.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.h.shape.TableRow;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class LockParser extends ElementHandler {


    public LockParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes attributes) {
        result = new TableRow();
        // Lookups use getValue(qName), so an attribute matches only by its qualified name as
        // written, prefix included.
        String noGrp = attributes.getValue("noGrp");
        // A missing flag leaves no attribute on the node at all, so readers must treat absence as
        // the default instead of expecting a stored "0".
        if (noGrp != null) {
            result.putAttribute("noGrp", noGrp);
        }
        String noSelect = attributes.getValue("noSelect");
        if (noSelect != null) {
            result.putAttribute("noSelect", noSelect);
        }
        String noRot = attributes.getValue("noRot");
        if (noRot != null) {
            result.putAttribute("noRot", noRot);
        }
        String noChangeAspect = attributes.getValue("noChangeAspect");
        if (noChangeAspect != null) {
            result.putAttribute("noChangeAspect", noChangeAspect);
        }
        String noMove = attributes.getValue("noMove");
        if (noMove != null) {
            result.putAttribute("noMove", noMove);
        }
        String noResize = attributes.getValue("noResize");
        if (noResize != null) {
            result.putAttribute("noResize", noResize);
        }
        String noEditPoints = attributes.getValue("noEditPoints");
        if (noEditPoints != null) {
            result.putAttribute("noEditPoints", noEditPoints);
        }
        String noAdjustHandles = attributes.getValue("noAdjustHandles");
        if (noAdjustHandles != null) {
            result.putAttribute("noAdjustHandles", noAdjustHandles);
        }
        String noChangeArrowHeads = attributes.getValue("noChangeArrowHeads");
        if (noChangeArrowHeads != null) {
            result.putAttribute("noChangeArrowHeads", noChangeArrowHeads);
        }
        String noChangeShapeType = attributes.getValue("noChangeShapeType");
        if (noChangeShapeType != null) {
            result.putAttribute("noChangeShapeType", noChangeShapeType);
        }
        String noTextEdit = attributes.getValue("noTextEdit");
        if (noTextEdit != null) {
            result.putAttribute("noTextEdit", noTextEdit);
        }
    }

}
