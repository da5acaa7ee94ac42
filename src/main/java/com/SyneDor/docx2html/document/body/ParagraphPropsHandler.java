/*
 * Handlers are chosen by element name: pPr uses ParagraphPropertiesHandler, rPr uses
 * RunPropertiesParser, t uses TextContentParser, and every other child goes to the generic helper.
 * Results are then sorted by the node name of the parsed result, not by the element name. Helper
 * results with any other name are discarded, and the attributes of the fld element itself are
 * applied to the Bullet when it is created.
 */
package com.SyneDor.docx2html.document.body;

import com.SyneDor.docx2html.document.properties.ParagraphPropertiesHandler;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.Bullet;
import com.quaviza.parser.ElementHandler;
import com.quaviza.i.drawing.RunPropertiesParser;
import com.quaviza.i.drawing.TextContentParser;

import org.xml.sax.Attributes;

/**
 * Used by ParagraphContentHandler for fld elements. Builds a Bullet that holds pPr and
 * rPr by name and appends t nodes in order.
 */
public class ParagraphPropsHandler
        extends ElementHandler {

    public ParagraphPropsHandler(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {

        if (localName.equalsIgnoreCase("pPr")) {
            this.child = new ParagraphPropertiesHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("rPr")) {
            this.child = new RunPropertiesParser(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("t")) {
            this.child = new TextContentParser(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else {
            this.child = getHelper();
            this.child.beginElement(uri, localName, name2, atts);
        }

    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {

        this.result = new Bullet();
        applyAttributes(atts);

    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {

        XmlNode node = this.child.getResult();
        if (node != null) {
            // Matching on node.name means a child handler's result is kept only if it carries one
            // of these three names.
            if (node.name.equalsIgnoreCase("pPr")) {
                this.result.setChild("pPr", node);
            } else if (node.name.equalsIgnoreCase("rPr")) {
                this.result.setChild("rPr", node);
            } else if (node.name.equalsIgnoreCase("t")) {
                this.result.appendChild(node);
            }
        }
    }
}
