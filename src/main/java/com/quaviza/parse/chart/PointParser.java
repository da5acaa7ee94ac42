/*
 * Parses one data point element into a PointNode that keeps its idx attribute and one child per
 * nested tag. The value tag "v" is read by ValueTextParser, and other tags go to the default
 * parser.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.ooxml.chart.PointNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class PointParser extends ElementHandler {

    public PointParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {


    }

    @Override
    public void onElementStart(String uri, String name,
                               String qName, Attributes atts) {
        if (name.equalsIgnoreCase("v")) {
            child = new ValueTextParser(document);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getHelper();
            child.beginElement(uri, name, qName, atts);
        }
    }

    @Override
    public void onElementInit(String uri, String name, String qName, Attributes atts) {
        result = new PointNode();
        // idx is copied only when present, so a point without it yields a PointNode with no idx
        // attribute.
        String idx = atts.getValue("idx");
        if (idx != null) {
            result.putAttribute("idx", idx);
        }
    }

    /**
     * Each nested result is keyed by its tag name, so the point's value ends up under "v".
     */
    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        if (node != null) {
            result.putChild(name, node);
        }
    }
}
