package com.quaviza.parse.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.PictureNode;
import com.quaviza.parse.ElementParser;
import com.quaviza.parse.NamedElementParser;
import com.quaviza.i.shape.ShapeStyleHandler;

import org.xml.sax.Attributes;

/**
 * Builds a PictureNode with all the element's attributes, parsing "style" with ShapeStyleHandler
 * and "presLayoutVars" with NamedElementParser.
 */
public class HslColorParser extends ElementParser {

    public HslColorParser(BaseColorParser helper) {
        super(helper);
    }

    @Override
    public void onElementStart(String uri, String name, String qName,
                               Attributes atts) {
        if (name.equalsIgnoreCase("style")) {
            child = new ShapeStyleHandler(helper);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("presLayoutVars")) {
            child = new NamedElementParser(helper);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getDefaultParser();
            child.beginElement(uri, name, qName, atts);
        }

    }

    @Override
    public void createElement(String uri, String name, String qName,
                              Attributes atts) {
        result = new PictureNode();
        copyAttributes(atts);
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        if (node != null) {
            // The child node is renamed to its tag and keyed by it, so its name always matches its
            // key.
            node.name = name;
            result.putChild(name, node);
        }
    }

}
