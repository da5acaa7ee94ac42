/*
 * Builds a ConnectorShape by delegating its three known parts: nvCxnSpPr goes to
 * NonVisualPropsHandler, spPr to ShapePropsParser and style to ShapeStyleParser. onElementEnd
 * keeps a child's node only when that node's own name is one of those three. Nodes the generic
 * helper returns for any other element are therefore dropped.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.ConnectorShape;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ShapeParser2 extends ElementHandler {
    
    public ShapeParser2(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes attrs) {
        if (localName.equalsIgnoreCase("nvCxnSpPr")) {
            child = new NonVisualPropsHandler(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("spPr")) {
            child = new ShapePropsParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("style")) {
            child = new ShapeStyleParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else {
            child = getHelper();
            child.beginElement(namespaceURI, localName, qName, attrs);
        }
    }

    @Override
    public void onElementInit(String namespaceURI, String localName, String qName, Attributes attrs) {
        // The connector node is created when the element opens and gains children only through
        // onElementEnd.
        result = new ConnectorShape();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        XmlNode result = child.getResult();
        if (result != null) {
            // Keys come from the node's own name rather than localName, and a node whose name
            // matches none of the three is not attached.
            if (result.name.equalsIgnoreCase("nvCxnSpPr")) {
                this.result.putChild("nvCxnSpPr", result);
            } else if (result.name.equalsIgnoreCase("spPr")) {
                this.result.putChild("spPr", result);
            } else if (result.name.equalsIgnoreCase("style")) {
                this.result.putChild("style", result);
            }
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }
}
