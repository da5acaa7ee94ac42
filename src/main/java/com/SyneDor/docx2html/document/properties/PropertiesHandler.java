package com.SyneDor.docx2html.document.properties;

import com.SyneDor.docx2html.model.numbering.AbstractNumber;
import com.SyneDor.docx2html.model.numbering.NumberingLevel;
import com.SyneDor.docx2html.model.numbering.NumberingLevelGroup;
import com.SyneDor.docx2html.model.numbering.NumberingProperties;
import com.SyneDor.docx2html.model.numbering.NumberingReference;
import com.SyneDor.docx2html.model.table.TableCell;
import com.SyneDor.docx2html.model.table.TableRowProperties;
import com.quaviza.i.drawing.RunPropertiesParser;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.shape.convert.WmlConstants;
import com.quaviza.wml.paragraph.ParagraphSpacingNode;
import com.quaviza.wml.paragraph.ParagraphStyleNode;
import com.quaviza.wml.table.TableCellProperties;
import com.quaviza.wml.table.TableGridNode;
import com.quaviza.wml.table.TablePropertiesNode;

import org.xml.sax.Attributes;

/**
 * Reads a WordprocessingML property element and everything under it: each element keeps its
 * attributes (by local name) with w:val also as its value, and its children by local name. The
 * repeated ones (styles, numbering definitions and levels, tab stops, grid columns, table style
 * parts) are appended in order instead. rPr goes to RunPropertiesParser and pPr to
 * ParagraphPropertiesHandler; the element name picks the node class the model getters cast to.
 */
public class PropertiesHandler extends ElementHandler {

    public PropertiesHandler(XmlHandler document) {
        super(document);
    }

    static XmlNode createNode(String localName) {
        switch (localName) {
            case "pStyle": return new ParagraphStyleNode();
            case "spacing": return new ParagraphSpacingNode();
            case "numPr": return new NumberingProperties();
            case "tblPr": return new TablePropertiesNode();
            case "tblGrid": return new TableGridNode();
            case "trPr": return new TableRowProperties();
            case "tcPr": return new TableCellProperties();
            case "tblStylePr": return new TableCell();
            case "numbering": return new NumberingReference();
            case "abstractNum": return new NumberingLevelGroup();
            case "num": return new AbstractNumber();
            case "lvl": return new NumberingLevel();
            default: return new XmlNode();
        }
    }

    static boolean isRepeated(String localName) {
        switch (localName) {
            case "style": case "abstractNum": case "num": case "lvl": case "lvlOverride":
            case "tab": case "gridCol": case "tblStylePr":
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {
        if (localName.equals("rPr")) {
            this.child = new RunPropertiesParser(this.document);
        } else if (localName.equals("pPr")) {
            this.child = new ParagraphPropertiesHandler(this.document);
        } else {
            this.child = new PropertiesHandler(this.document);
        }
        this.child.beginElement(uri, localName, name2, atts);
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {
        this.result = createNode(localName);
        applyAttributes(atts);
        this.result.value = atts.getValue(WmlConstants.getNamespaceUri(0), "val");
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {
        XmlNode node = this.child.getResult();
        if (node == null) {
            return;
        }
        if (isRepeated(localName)) {
            this.result.appendChild(node);
        } else {
            this.result.setChild(localName, node);
        }
        // lvlText's null attribute, which makes the level text empty, is what
        // NumberingLevel.getLevelText reads as its "null" child.
        if (localName.equals("lvlText") && node.getAttribute("null") != null) {
            XmlNode nullNode = new XmlNode();
            nullNode.value = node.getAttribute("null");
            this.result.setChild("null", nullNode);
        }
    }
}
