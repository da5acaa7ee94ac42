/*
 * Builds a Caption node for a text run and keeps only its run properties. rPr is parsed by
 * RunPropertiesParser and attached. Every other nested element, text included, goes to the generic
 * helper, and its result is discarded.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.Caption;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TextRunParser extends ElementHandler {

    public TextRunParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes attrs) {
        if (localName.equalsIgnoreCase("rPr")) {
            child = new RunPropertiesParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else {
            child = getHelper();
            child.beginElement(namespaceURI, localName, qName, attrs);
        }
    }

    @Override
    public void onElementInit(String namespaceURI, String localName, String qName, Attributes attrs) {
        // The run node starts empty; none of the element's own attributes are read.
        result = new Caption();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        XmlNode result = child.getResult();
        if (result != null) {
            // Only a node named rPr is attached; anything else the helper returns is dropped.
            if (result.name.equalsIgnoreCase("rPr")) {
                this.result.putChild("rPr", result);
            }
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }
}
