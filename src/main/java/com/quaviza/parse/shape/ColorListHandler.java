package com.quaviza.parse.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parse.ElementParser;

import org.xml.sax.Attributes;

/**
 * Passes through the "spTree" child parsed by LuminanceParser, with no node of its own.
 */
public class ColorListHandler extends ElementParser {

    public ColorListHandler(BaseColorParser helper) {
        super(helper);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onElementStart(String uri, String name, String qName,
                               Attributes atts) {
        if (name.equalsIgnoreCase("spTree")) {
            child = new LuminanceParser(helper);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getDefaultParser();
            child.beginElement(uri, name, qName, atts);
        }
    }

    @Override
    public void createElement(String uri, String name, String qName,
                              Attributes atts) {
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        // Each non-null child result replaces the previous one.
        if (node != null) {
            result = node;
        }
    }

}
