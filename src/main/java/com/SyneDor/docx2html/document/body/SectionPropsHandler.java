package com.SyneDor.docx2html.document.body;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parse.ElementParser;
import com.quaviza.parse.NamedElementParser;

import org.xml.sax.Attributes;

/**
 * Builds a sectPr node. It keeps only default header and footer references plus the other
 * children, stored by local name.
 */
public class SectionPropsHandler
        extends ElementParser {

    public SectionPropsHandler(BaseColorParser root) {
        super(root);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {

        if (localName.equalsIgnoreCase("headerReference")) {
            // A reference is kept only when its type equals "default" (ignoring case) and it has
            // an id; any other type is dropped.
            String type = atts.getValue("type");
            if ((type != null) && (type.equalsIgnoreCase("default"))) {
                XmlNode node = new XmlNode();

                node.setAttribute("type", type);

                String value = atts.getValue("id");
                if (value != null) {
                    node.setAttribute("id", value);

                    // Stored under one fixed key whatever else the section contains.
                    this.result.setChild("headerReference", node);
                }
            }
        } else if (localName.equalsIgnoreCase("footerReference")) {
            String type = atts.getValue("type");
            if ((type != null) && (type.equalsIgnoreCase("default"))) {
                XmlNode node = new XmlNode();

                node.setAttribute("type", type);

                String value = atts.getValue("id");
                if (value != null) {
                    node.setAttribute("id", value);

                    // Stored under one fixed key, like the header reference.
                    this.result.setChild("footerReference", node);
                }
            }
        } else {
            this.child = new NamedElementParser(this.root);
            this.child.beginElement(uri, localName, name2, atts);
        }
    }

    @Override
    public void onElementCreate(String uri, String localName, String name, Attributes atts) {

        this.result = new XmlNode();
        copyAttributes(atts);

    }

    @Override
    public void onElementClose(String uri, String localName, String name) {

        XmlNode node = this.child.getResult();
        if (node != null) {
            // Stored under the closing element's local name.
            this.result.setChild(localName, node);
        }
    }
}
