/*
 * Parses a string cache element into a StringCacheNode of ordered point nodes plus a ptCount
 * attribute. onElementStart sends each "pt" to a new PointParser and reads ptCount's val directly.
 * onElementEnd appends only results that come from "pt" elements.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.ooxml.chart.StringCacheNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Builds a StringCacheNode: each "pt" child becomes a point node via PointParser, and
 * ptCount is copied from its val attribute.
 */
public class StringCacheParser extends ElementHandler {

    public StringCacheParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {


    }

    @Override
    public void onElementStart(String uri, String name,
                               String qName, Attributes atts) {
        if (name.equalsIgnoreCase("pt")) {
            child = new PointParser(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("ptCount")) {
            String val = atts.getValue("val");
            // ptCount is stored as given and is not checked against the number of points actually
            // added.
            if (val != null) {
                result.putAttribute("ptCount", val);
            }
        } else {
            child = getHelper();
            child.beginElement(uri, name, qName, atts);
        }

    }

    @Override
    public void onElementInit(String uri, String name, String qName,
                              Attributes atts) {
        result = new StringCacheNode();
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        // Results from other nested tags, which go to the default parser, are discarded here. Only
        // points reach the node, in document order.
        if (node != null && name.equalsIgnoreCase("pt")) {
            result.addChild(node);
        }
    }

}
