package com.quaviza.parse.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.ConnectorNode;
import com.quaviza.parse.ElementParser;

import org.xml.sax.Attributes;

/**
 * Gathers "ext" children, each parsed by GradientStopParser, into a ConnectorNode.
 */
public class GradientStopListParser extends ElementParser {

    public GradientStopListParser(BaseColorParser helper) {
        super(helper);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {


    }

    @Override
    public void onElementStart(String uri, String name,
                               String qName, Attributes atts) {
        if (name.equalsIgnoreCase("ext")) {
            child = new GradientStopParser(helper);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getDefaultParser();
            child.beginElement(uri, name, qName, atts);
        }
    }

    @Override
    public void createElement(String uri, String name, String qName, Attributes atts) {
        result = new ConnectorNode();
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        // Results are appended in document order, including any non-null result from the default
        // parser.
        if (node != null) {
            result.addChild(node);
        }
    }


}
