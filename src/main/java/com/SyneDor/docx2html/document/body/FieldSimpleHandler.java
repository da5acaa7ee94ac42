/*
 * Parses a simple field element into an XmlNode that keeps the field's instr attribute. Nested r
 * elements are parsed by RunHandler, and any other child goes to the generic helper. When a child
 * ends, leaf-type results are appended in document order, and any other non-null result is stored
 * under its own node name.
 */
package com.SyneDor.docx2html.document.body;

import com.quaviza.shape.convert.WmlConstants;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class FieldSimpleHandler
        extends ElementHandler {

    public FieldSimpleHandler(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {

        if (localName.equalsIgnoreCase("r")) {
            this.child = new RunHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else {
            this.child = getHelper();
            this.child.beginElement(uri, localName, name2, atts);
        }
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {

        this.result = new XmlNode();
        // The instr attribute is read without a namespace, and it is copied only when present.
        String instr = atts.getValue("instr");
        if (instr != null) {
            this.result.setAttribute("instr", instr);
        }
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {

        XmlNode node = this.child.getResult();
        if (node != null) {
            // Leaf nodes such as runs keep their order as children; other results are addressed by
            // name instead.
            if (node.type == WmlConstants.nodeTypeLeaf.intValue()) {
                this.result.appendChild(node);
            } else {
                String localName2 = node.name;
                this.result.setChild(localName2, node);
            }
        }

    }

    @Override
    public void onCharacters(char[] chars, int start, int len) {
    }
}
