package com.quaviza.parse.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.BlipFill;
import com.quaviza.parse.ElementParser;

import org.xml.sax.Attributes;

/**
 * Builds a BlipFill from a data model element, giving extLst, ptLst and cxnLst their own parsers.
 */
public class ColorChoiceParser extends ElementParser {

    public ColorChoiceParser(BaseColorParser helper) {
        super(helper);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onElementStart(String uri, String name,
                               String qName, Attributes atts) {
        if (name.equalsIgnoreCase("extLst")) {
            child = new GradientStopListParser(helper);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("ptLst")) {
            // ptLst items are "pt" elements parsed with LinearGradientParser; cxnLst passes null,
            // so RectParser uses a NamedElementParser for each "cxn".
            child = new RectParser(helper, "pt", new LinearGradientParser(helper));
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("cxnLst")) {
            child = new RectParser(helper, "cxn", null);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getDefaultParser();
            child.beginElement(uri, name, qName, atts);
        }

    }

    @Override
    public void createElement(String uri, String name, String qName, Attributes atts) {
        result = new BlipFill();
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        // Results are keyed by element name.
        if (node != null) {
            result.putChild(name, node);
        }
    }
}
