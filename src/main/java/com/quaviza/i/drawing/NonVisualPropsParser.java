/*
 * Parses non-visual shape properties. onElementInit reads four attributes into a NonVisualProps
 * node. Every nested element, hyperlink or not, is handed to the generic helper, and onElementEnd
 * attaches the helper's result keyed by the element's local name.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.NonVisualProps;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Builds a NonVisualProps from a non-visual properties element, keeping name, hidden, descr
 * and id.
 */
public class NonVisualPropsParser extends ElementHandler {
    
    public NonVisualPropsParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes attrs) {
        if (localName.equalsIgnoreCase("hlinkClick")) {
            child = getHelper();
            child.beginElement(namespaceURI, localName, qName, attrs);
        }
        if (localName.equalsIgnoreCase("hlinkHover")) {
            child = getHelper();
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else {
            child = getHelper();
            child.beginElement(namespaceURI, localName, qName, attrs);
        }
    }

    @Override
    public void onElementInit(String namespaceURI, String localName, String qName, Attributes attrs) {
        // The node is created here, before any nested element arrives, because onElementEnd writes
        // into it.
        result = new NonVisualProps();
        // Each attribute is copied only when present, so absent ones are left unset rather than
        // stored as null; values, hidden included, stay raw strings.
        String name = attrs.getValue("name");
        if (name != null)
            result.putAttribute("name", name);
        String hidden = attrs.getValue("hidden");
        if (hidden != null)
            result.putAttribute("hidden", hidden);
        String descr = attrs.getValue("descr");
        if (descr != null)
            result.putAttribute("descr", descr);
        String id = attrs.getValue("id");
        if (id != null)
            result.putAttribute("id", id);
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        // this.result is the NonVisualProps, and result is the helper's node, attached under
        // localName only when non-null.
        XmlNode result = child.getResult();
        if (result != null) {
            this.result.putChild(localName, result);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }
}
