package com.quaviza.parse.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parse.DocumentParser;

import org.xml.sax.Attributes;

/**
 * Document-level parser that takes as its result the node built from a "drawing" element by
 * ColorListHandler, or from any other top-level child.
 */
public class GradientFillParser extends DocumentParser {

    public GradientFillParser(BaseColorParser helper) {
        super(helper);
    }

    @Override
    public void initResult() {

    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {

    }

    @Override
    public void onElementStart(String uri, String name, String qName,
                               Attributes atts) {
        if (name.equalsIgnoreCase("drawing")) {
            child = new ColorListHandler(helper);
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
        // initResult leaves result unset, and each non-null child result replaces it, so the last
        // such child wins.
        if (node != null) {
            result = node;
        }
    }

}
