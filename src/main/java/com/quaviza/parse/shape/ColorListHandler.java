/*
 * Unwraps one wrapper element: an "spTree" child is parsed by LuminanceParser, and its result
 * becomes this handler's own result. The caller therefore gets the shape tree node directly.
 * onElementInit creates no node, so result holds only what a nested parser returned.
 */
package com.quaviza.parse.shape;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ColorListHandler extends ElementHandler {

    public ColorListHandler(XmlHandler document) {
        super(document);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onElementStart(String uri, String name, String qName,
                               Attributes atts) {
        if (name.equalsIgnoreCase("spTree")) {
            child = new LuminanceParser(document);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getHelper();
            child.beginElement(uri, name, qName, atts);
        }
    }

    @Override
    public void onElementInit(String uri, String name, String qName,
                              Attributes atts) {
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        if (node != null) {
            // Each non-null result replaces the previous one, so the last nested element that
            // produces a result wins.
            result = node;
        }
    }

}
