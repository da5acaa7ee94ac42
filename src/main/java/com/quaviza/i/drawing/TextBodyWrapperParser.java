/*
 * Unwraps an enclosing element so that the TextBody parsed from its txBody child becomes this
 * handler's own result; it creates no node of its own.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

class TextBodyWrapperParser extends ElementHandler {
    
    public TextBodyWrapperParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes attrs) {
        if (localName.equalsIgnoreCase("txBody")) {
            child = new TextBodyParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else {
            child = getHelper();
            child.beginElement(namespaceURI, localName, qName, attrs);
        }
    }

    /**
     * result is not assigned here, so until a txBody ends it holds whatever ElementHandler started
     * with.
     */
    @Override
    public void onElementInit(String namespaceURI, String localName, String qName, Attributes attrs) {
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        // only the parsed txBody node becomes the result
        XmlNode result = child.getResult();
        if (result != null) {
            // Matching uses the node's name. If several txBody elements occur, the last one
            // replaces the earlier result.
            if (result.name.equalsIgnoreCase("txBody")) {
                this.result = result;
            }
        }
    }
}
