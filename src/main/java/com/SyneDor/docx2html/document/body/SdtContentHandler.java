/*
 * Parses sdtContent or sdt at block level into a plain XmlNode. Paragraphs are parsed by
 * ParagraphContentHandler, tables by a new TableHandler for each table, nested sdt or sdtContent
 * recursively by another SdtContentHandler, and other children by the generic helper. Block-type
 * results and tables are appended in order. A nested sdt is flattened by splicing in its
 * sdtContent children, and any other result is stored under its node name. The document's
 * beforeElement hook runs before each child element.
 */
package com.SyneDor.docx2html.document.body;

import com.SyneDor.docx2html.document.table.TableHandler;
import com.quaviza.shape.convert.WmlConstants;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class SdtContentHandler extends ElementHandler {
    public SdtContentHandler(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {
        if (this.document != null) {
            this.document.beforeElement();
        }
        if (localName.equalsIgnoreCase("p")) {
            this.child = new ParagraphContentHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("tbl")) {
            // Unlike BlockHandler, each table here gets its own handler instance built from the
            // document alone.
            this.child = new TableHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("sdt") || localName.equalsIgnoreCase("sdtContent")) {
            this.child = new SdtContentHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else {
            this.child = getHelper();
            this.child.beginElement(uri, localName, name2, atts);
        }
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {
        this.result = new XmlNode();
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {
        XmlNode node = this.child.getResult();
        if (node != null) {
            // Tables are appended by element name even when their result is not of block type.
            if (node.type == WmlConstants.nodeTypeBlock.intValue() || localName.equalsIgnoreCase("tbl")) {
                this.result.appendChild(node);
            } else if (localName.equalsIgnoreCase("sdt")) {
                // Children of the nested result's sdtContent are added directly, so nested
                // wrappers do not add extra levels; missing content adds nothing.
                XmlNode sdtContent = node.getChild("sdtContent");
                if (!(sdtContent == null || sdtContent.childList == null)) {
                    this.result.addChildren(sdtContent.childList);
                }
            } else {
                this.result.setChild(node.name, node);
            }
        }
    }

    @Override
    public void onCharacters(char[] chars, int start, int len) {
    }
}
