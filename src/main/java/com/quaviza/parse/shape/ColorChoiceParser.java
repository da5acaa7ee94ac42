/*
 * Parses a data model element into an ExtensionList that stores each nested list under its tag
 * name. extLst goes to GradientStopListParser. ptLst and cxnLst each go to a RectParser that is
 * told which item tag its list holds, and other tags go to the default parser.
 */
package com.quaviza.parse.shape;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.diagram.ExtensionList;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Builds an ExtensionList from a data model element, giving extLst, ptLst and cxnLst their own parsers.
 */
public class ColorChoiceParser extends ElementHandler {

    public ColorChoiceParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onElementStart(String uri, String name,
                               String qName, Attributes atts) {
        if (name.equalsIgnoreCase("extLst")) {
            child = new GradientStopListParser(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("ptLst")) {
            // ptLst items are read by the given LinearGradientParser, and that one instance
            // handles every pt in the list. cxnLst passes null, so RectParser creates a
            // NamedElementHandler for each item.
            child = new RectParser(document, "pt", new LinearGradientParser(document));
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("cxnLst")) {
            child = new RectParser(document, "cxn", null);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getHelper();
            child.beginElement(uri, name, qName, atts);
        }

    }

    @Override
    public void onElementInit(String uri, String name, String qName, Attributes atts) {
        result = new ExtensionList();
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        // A nested tag that yields no result adds nothing.
        if (node != null) {
            result.putChild(name, node);
        }
    }
}
