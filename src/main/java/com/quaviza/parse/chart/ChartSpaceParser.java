/*
 * Parses a chart space element into a StyleRef. onElementInit creates the node, and onElementStart
 * hands each nested tag to a parser chosen by its local name, ignoring case. onElementEnd then
 * files that parser's result under the tag name, so "Chart" and "chart" both reach
 * ChartElementParser.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.model.style.StyleRef;
import com.quaviza.parser.ElementHandler;
import com.quaviza.i.drawing.ShapePropsParser;

import org.xml.sax.Attributes;

/**
 * Produces a StyleRef holding a "chart" child parsed by ChartElementParser and an "spPr" child parsed by
 * ShapePropertiesHandler; other tags use the default parser.
 */
public class ChartSpaceParser extends ElementHandler {

    public ChartSpaceParser(XmlHandler document) {
        super(document);
    }

    /**
     * Text directly inside the chart space is dropped; only nested elements carry data.
     */
    @Override
    public void onCharacters(char[] ch, int start, int length) {


    }

    @Override
    public void onElementStart(String uri, String name,
                               String qName, Attributes atts) {
        if (name.equalsIgnoreCase("chart")) {
            child = new ChartElementParser(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("spPr")) {
            child = new ShapePropsParser(document);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getHelper();
            child.beginElement(uri, name, qName, atts);
        }
    }

    @Override
    public void onElementInit(String uri, String name, String qName, Attributes atts) {
        result = new StyleRef();
    }

    /**
     * putChild keys by tag name, so a second element with the same name is stored under the same
     * key as the first. Null results are skipped.
     */
    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        if (node != null) {
            result.putChild(name, node);
        }
    }

}
