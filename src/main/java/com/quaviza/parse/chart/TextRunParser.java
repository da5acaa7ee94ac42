/*
 * Parses a text run into a RunNode named "r" that holds the run's text under "t" and its
 * formatting under "rPr". onElementStart gives each nested tag its parser, and onElementEnd stores
 * the non-null result under the tag name.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.ooxml.chart.RunNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.i.drawing.RunPropertiesParser;

import org.xml.sax.Attributes;

/**
 * Builds a RunNode from a run element: "t" goes to TextContentParser, "rPr" to RunPropertiesParser,
 * and anything else to the default parser.
 */
public class TextRunParser extends ElementHandler {

    public TextRunParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onElementStart(String uri, String name, String qName,
                               Attributes atts) {
        if (name.equalsIgnoreCase("t")) {
            child = new TextContentParser(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("rPr")) {
            child = new RunPropertiesParser(document);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getHelper();
            child.beginElement(uri, name, qName, atts);
        }
    }

    @Override
    public void onElementInit(String uri, String name, String qName,
                              Attributes atts) {
        result = new RunNode();
        // The name is fixed to "r" whatever tag opened the run, so a run read from another element
        // still carries the name r.
        result.name = "r";
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        // A nested tag that yields no result leaves the run unchanged.
        if (node != null) {
            result.putChild(name, node);
        }
    }

}
