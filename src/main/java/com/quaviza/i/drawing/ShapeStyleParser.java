/*
 * Builds a ShapeStyle node from a style element. Its four reference children, lnRef, fillRef,
 * effectRef and fontRef, are each parsed by ColorRefParser into a StyleRef holding an index and a
 * color. onElementEnd stores each result under the reference's local name, so the four stay
 * distinguishable even though one parser type produced them.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.ShapeStyle;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ShapeStyleParser extends ElementHandler {
    
    public ShapeStyleParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes attrs) {
        // Each of the four reference names starts a fresh ColorRefParser; any other name falls to
        // the generic helper.
        if (localName.equalsIgnoreCase("lnRef")) {
            child = new ColorRefParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("fillRef")) {
            child = new ColorRefParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("effectRef")) {
            child = new ColorRefParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("fontRef")) {
            child = new ColorRefParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else {
            child = getHelper();
            child.beginElement(namespaceURI, localName, qName, attrs);
        }
    }

    @Override
    public void onElementInit(String namespaceURI, String localName, String qName, Attributes attrs) {
        // The style element's own attributes are not read; only its children fill the node.
        result = new ShapeStyle();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        XmlNode result = child.getResult();
        if (result != null)
            this.result.putChild(localName, result);
    }
}
