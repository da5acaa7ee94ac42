/*
 * Reads a scaling element into a ScalingNode, copying the val attributes of its "max" and "min"
 * children onto the node as attributes named max and min. Other nested tags go to the default
 * parser, but onElementEnd does nothing, so this class keeps none of their results.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.ooxml.chart.ScalingNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ScalingParser extends ElementHandler {

    public ScalingParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onElementStart(String uri, String name,
                               String qName, Attributes atts) {

        if (name.equalsIgnoreCase("max")) {
            // A missing val leaves the attribute unset rather than storing null.
            String val = atts.getValue("val");
            if (val != null) {
                result.putAttribute("max", val);
            }
        }
        if (name.equalsIgnoreCase("min")) {
            String val = atts.getValue("val");
            if (val != null) {
                result.putAttribute("min", val);
            }
        } else {
            child = getHelper();
            child.beginElement(uri, name, qName, atts);
        }
    }

    @Override
    public void onElementInit(String uri, String name, String qName, Attributes atts) {
        result = new ScalingNode();
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
    }

}
