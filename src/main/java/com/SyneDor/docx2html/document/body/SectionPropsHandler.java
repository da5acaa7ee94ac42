/*
 * Parses a sectPr element into an XmlNode carrying the element's own attributes. Only default-type
 * header and footer references that have an id are kept, and they are built directly from the
 * start tag. Every other child is parsed by a NamedElementHandler, and its non-null result is
 * stored under the child's local name.
 */
package com.SyneDor.docx2html.document.body;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.NamedElementHandler;

import org.xml.sax.Attributes;

public class SectionPropsHandler
        extends ElementHandler {

    public SectionPropsHandler(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {

        // A headerReference is kept only when its type is default (case-insensitive) and it has an
        // id; for example, type first or a missing id is ignored, and no child handler is set.
        if (localName.equalsIgnoreCase("headerReference")) {
            String type = atts.getValue("type");
            if ((type != null) && (type.equalsIgnoreCase("default"))) {
                XmlNode node = new XmlNode();

                node.setAttribute("type", type);

                String value = atts.getValue("id");
                if (value != null) {
                    node.setAttribute("id", value);

                    this.result.setChild("headerReference", node);
                }
            }
        } else if (localName.equalsIgnoreCase("footerReference")) {
            // Same rule as for headers: only a default footerReference that has an id is stored,
            // under the name footerReference.
            String type = atts.getValue("type");
            if ((type != null) && (type.equalsIgnoreCase("default"))) {
                XmlNode node = new XmlNode();

                node.setAttribute("type", type);

                String value = atts.getValue("id");
                if (value != null) {
                    node.setAttribute("id", value);

                    this.result.setChild("footerReference", node);
                }
            }
        } else {
            this.child = new NamedElementHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        }
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {

        this.result = new XmlNode();
        applyAttributes(atts);

    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {

        XmlNode node = this.child.getResult();
        if (node != null) {
            // Child results are keyed by the ending element's local name, such as pgSz or pgMar,
            // rather than appended.
            this.result.setChild(localName, node);
        }
    }
}
