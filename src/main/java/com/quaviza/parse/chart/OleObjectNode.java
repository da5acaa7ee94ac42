package com.quaviza.parse.chart;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.model.style.StyleRef;
import com.quaviza.parse.ElementParser;
import com.quaviza.i.shape.ShapePropertiesHandler;

import org.xml.sax.Attributes;

/**
 * Produces a StyleRef holding a "chart" child parsed by EmptyHandler and an "spPr" child parsed by
 * ShapePropertiesHandler; other tags use the default parser.
 */
public class OleObjectNode extends ElementParser {

    public OleObjectNode(BaseColorParser helper) {
        super(helper);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {


    }

    @Override
    public void onElementStart(String uri, String name,
                               String qName, Attributes atts) {
        if (name.equalsIgnoreCase("chart")) {
            child = new EmptyHandler(helper);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("spPr")) {
            child = new ShapePropertiesHandler(helper);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getDefaultParser();
            child.beginElement(uri, name, qName, atts);
        }
    }

    @Override
    public void createElement(String uri, String name, String qName, Attributes atts) {
        result = new StyleRef();
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        // Only non-null child results are kept, each under its element name.
        if (node != null) {
            result.putChild(name, node);
        }
    }

}
