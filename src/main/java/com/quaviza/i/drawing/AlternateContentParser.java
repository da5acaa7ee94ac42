/*
 * Builds a group node for an alternate-content element and keeps only its Fallback branch. Each
 * nested element gets its own handler: Fallback goes to an ObjectDispatchHandler, and anything
 * else goes to the helper from getHelper(). When a nested element ends, a non-null result named
 * Fallback is stored under the key "Fallback", and every other result is dropped.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.GroupBase;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Handling alternative content
 */
public class AlternateContentParser extends ElementHandler {

    public AlternateContentParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {
        if (localName.equalsIgnoreCase("Fallback")) {
            child = new ObjectDispatchHandler(document);
            child.beginElement(uri, localName, name, attributes);
        } else {
            child = getHelper();
            child.beginElement(uri, localName, name, attributes);
        }
    }

    /**
     * Text directly inside the element is discarded, so only nested elements contribute to the
     * group.
     */
    @Override
    public void onCharacters(char[] chars, int s, int l) {
        // ignore
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes attributes) {
        result = new GroupBase();
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {
        XmlNode node = child.getResult();
        if (node == null) return;
        // The check uses the result's own name rather than the localName of the ending element,
        // and ignores case.
        if (node.name.equalsIgnoreCase("Fallback")) {
            result.putChild("Fallback", node);
        }
    }

}
