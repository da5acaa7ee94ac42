/*
 * Parses an element into a PictureNode that copies every attribute of the opening tag through
 * applyAttributes and keeps each nested result under its tag name. style goes to ShapeStyleParser,
 * presLayoutVars to NamedElementHandler, and any other tag to the default parser.
 */
package com.quaviza.parse.shape;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.ooxml.dml.PictureNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.NamedElementHandler;
import com.quaviza.i.drawing.ShapeStyleParser;

import org.xml.sax.Attributes;

/**
 * Builds a PictureNode with all the element's attributes, parsing "style" with ShapeStyleParser
 * and "presLayoutVars" with NamedElementParser.
 */
public class HslColorParser extends ElementHandler {

    public HslColorParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String name, String qName,
                               Attributes atts) {
        if (name.equalsIgnoreCase("style")) {
            child = new ShapeStyleParser(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("presLayoutVars")) {
            child = new NamedElementHandler(document);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getHelper();
            child.beginElement(uri, name, qName, atts);
        }

    }

    @Override
    public void onElementInit(String uri, String name, String qName,
                              Attributes atts) {
        result = new PictureNode();
        applyAttributes(atts);
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        if (node != null) {
            // The result is renamed to the tag it came from before it is stored. The node under
            // "style" is therefore also named style, whatever name ShapeStyleParser gave it.
            node.name = name;
            result.putChild(name, node);
        }
    }

}
