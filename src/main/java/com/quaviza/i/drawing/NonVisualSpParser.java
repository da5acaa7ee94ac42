/*
 * Parses non-visual shape drawing properties into a GroupShape2 node and keeps the txBox
 * attribute. spLocks is handed to LockParser, other nested elements go to the generic helper, and
 * onElementEnd attaches each child result under its local name.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.GroupShape2;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class NonVisualSpParser extends ElementHandler {
    
    public NonVisualSpParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes attrs) {
        if (localName.equalsIgnoreCase("spLocks")) {
            child = new LockParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else {
            child = getHelper();
            child.beginElement(namespaceURI, localName, qName, attrs);
        }
    }

    @Override
    public void onElementInit(String namespaceURI, String localName, String qName, Attributes attrs) {
        result = new GroupShape2();
        // txBox is stored as the raw string; when it is absent, the node has no txBox attribute at
        // all.
        String txBox = attrs.getValue("txBox");
        if (txBox != null)
            result.putAttribute("txBox", txBox);
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        XmlNode result = child.getResult();
        if (result != null) {
            this.result.putChild(localName, result);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }
}
