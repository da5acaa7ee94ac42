/*
 * Parses an extension list element into a ConnectorNode of ordered children. Each "ext" is read by
 * a new GradientStopParser and other tags by the default parser. Every non-null result is appended
 * in the order the elements appear.
 */
package com.quaviza.parse.shape;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.ooxml.dml.ConnectorNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GradientStopListParser extends ElementHandler {

    public GradientStopListParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {


    }

    @Override
    public void onElementStart(String uri, String name,
                               String qName, Attributes atts) {
        if (name.equalsIgnoreCase("ext")) {
            child = new GradientStopParser(document);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getHelper();
            child.beginElement(uri, name, qName, atts);
        }
    }

    @Override
    public void onElementInit(String uri, String name, String qName, Attributes atts) {
        result = new ConnectorNode();
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        if (node != null) {
            // Results are appended, not keyed, so several ext entries all stay on the node. A tag
            // with no result adds nothing.
            result.addChild(node);
        }
    }


}
