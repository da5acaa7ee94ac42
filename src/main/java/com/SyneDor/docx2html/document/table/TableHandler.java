package com.SyneDor.docx2html.document.table;

import com.SyneDor.docx2html.document.body.ParagraphContentHandler;
import com.SyneDor.docx2html.document.body.SdtContentHandler;
import com.SyneDor.docx2html.document.properties.PropertiesHandler;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.wml.table.TableCellNode;
import com.quaviza.wml.table.TableNode;
import com.quaviza.wml.table.TableRowNode;

import org.xml.sax.Attributes;

/**
 * Builds a TableNode from tbl, a TableRowNode per tr and a TableCellNode per tc, each level
 * read by a handler of this class. tblPr, tblGrid, trPr and tcPr are kept by name; rows, cells and
 * a cell's paragraphs and nested tables are appended in order, with an sdt's content spliced in.
 * A new node is made at every begin, since BlockHandler reuses one instance for all its tables.
 */
public class TableHandler extends ElementHandler {

    public TableHandler(XmlHandler document) {
        super(document);
    }

    /**
     * BlockHandler also passes the section it collects into; the table needs nothing from it.
     */
    public TableHandler(XmlHandler document, XmlNode section) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {
        if (localName.equals("tr") || localName.equals("tc") || localName.equals("tbl")) {
            this.child = new TableHandler(this.document);
        } else if (localName.equals("p")) {
            this.child = new ParagraphContentHandler(this.document);
        } else if (localName.equals("sdt")) {
            this.child = new SdtContentHandler(this.document);
        } else if (localName.endsWith("Pr") || localName.equals("tblGrid")) {
            this.child = new PropertiesHandler(this.document);
        } else {
            this.child = getHelper();
        }
        this.child.beginElement(uri, localName, name2, atts);
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {
        if (localName.equals("tr")) {
            this.result = new TableRowNode();
        } else if (localName.equals("tc")) {
            this.result = new TableCellNode();
        } else {
            this.result = new TableNode();
        }
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {
        XmlNode node = this.child.getResult();
        if (node == null) {
            return;
        }
        if (localName.equals("sdt")) {
            XmlNode sdtContent = node.getChild("sdtContent");
            if (sdtContent != null && sdtContent.childList != null) {
                this.result.addChildren(sdtContent.childList);
            }
        } else if (localName.endsWith("Pr") || localName.equals("tblGrid")) {
            this.result.setChild(localName, node);
        } else {
            this.result.appendChild(node);
        }
    }
}
