/*
 * Parses a paragraph into a Paragraph node. Each child element is dispatched by local name to a
 * run, properties, hyperlink, ins/del, simple field, smart tag, fld or generic handler. Nested sdt
 * and sdtContent are parsed by another ParagraphContentHandler. When a child ends, inline content
 * types are appended in order, the children of an sdt's sdtContent are spliced in, and anything
 * else, such as pPr, is stored under its node name. The document's beforeElement hook runs before
 * each child element.
 */
package com.SyneDor.docx2html.document.body;

import com.SyneDor.docx2html.document.properties.ParagraphPropertiesHandler;
import com.quaviza.shape.convert.WmlConstants;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.Paragraph;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ParagraphContentHandler
        extends ElementHandler {

    public ParagraphContentHandler(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {


        // Gives the document a chance to act before each nested paragraph element is handled.
        if (this.document != null) {
            this.document.beforeElement();
        }

        if (localName.equalsIgnoreCase("r")) {
            this.child = new RunHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("pPr")) {
            this.child = new ParagraphPropertiesHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("hyperlink")) {
            this.child = new HyperlinkHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if ((localName.equalsIgnoreCase("ins")) || (localName.equalsIgnoreCase("del"))) {
            this.child = new InsDelHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("fldSimple")) {
            this.child = new FieldSimpleHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("smartTag")) {
            this.child = new SmartTagHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("sdt") || localName.equalsIgnoreCase("sdtContent")) {
            // Inline sdt and sdtContent are parsed recursively as paragraph content, and their
            // children are merged in onElementEnd.
            this.child = new ParagraphContentHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("fld")) {
            // The fld element uses ParagraphPropsHandler, which builds a Bullet holding its own
            // pPr, rPr and text.
            this.child = new ParagraphPropsHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else {
            this.child = getHelper();
            this.child.beginElement(uri, localName, name2, atts);
        }

    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {

        this.result = new Paragraph();

    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {

        XmlNode node = this.child.getResult();

        if (node != null) {
            // Appends results of leaf, reference, 16 or 30 type. fldSimple and fld results are
            // also appended whatever their node type, so fields keep their place among the runs.
            if ((node.type == WmlConstants.nodeTypeLeaf.intValue())
                    || (node.type == WmlConstants.nodeTypeRef.intValue()) || (node.type == WmlConstants.nodeType16.intValue())
                    || (node.type == WmlConstants.nodeType30.intValue())
                    || (localName.equalsIgnoreCase("fldSimple"))
                    || (localName.equalsIgnoreCase("fld"))) {
                this.result.appendChild(node);
            } else if (localName.equalsIgnoreCase("sdt")) {
                // Splices the children of the nested result's sdtContent child into this
                // paragraph; if there is no sdtContent or no child list, nothing is added.
                XmlNode sdtContent = node.getChild("sdtContent");
                if (!(sdtContent == null || sdtContent.childList == null)) {
                    this.result.addChildren(sdtContent.childList);
                }
            } else {
                // Non-inline results such as paragraph properties are stored under their node name
                // rather than appended.
                this.result.setChild(node.name, node);
            }
        }

    }

    @Override
    public void onCharacters(char[] chars, int start, int len) {
    }
}
