package com.quaviza.parse.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parse.DocumentParser;

import org.xml.sax.Attributes;

/**
 * Document-level parser whose result is the node built by a top-level child, with "dataModel"
 * parsed by ColorChoiceParser.
 */
public class IndexedAttributeParser extends DocumentParser {

    public IndexedAttributeParser(BaseColorParser helper) {
        super(helper);
    }

    @Override
    public void initResult() {

    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onElementStart(String uri, String name,
                               String qName, Attributes atts) {
        if (name.equalsIgnoreCase("dataModel")) {
            child = new ColorChoiceParser(helper);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getDefaultParser();
            child.beginElement(uri, name, qName, atts);
        }

    }

    @Override
    public void finishResult() {

    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        // Each non-null child result replaces the previous one, so when there are several
        // top-level children the last non-null one wins.
        if (node != null) {
            result = node;
        }
    }

}
