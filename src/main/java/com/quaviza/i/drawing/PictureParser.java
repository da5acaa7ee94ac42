/*
 * Parses a picture element into a Picture node named "pic". It routes blipFill, spPr, style and
 * nvPicPr to their dedicated parsers and anything else to the generic helper. When a nested
 * element ends, a non-null result from the child handler is attached. Results whose type equals
 * PackageUtils.TYPE_13 go under "blipFill", and the rest go under the localName given to
 * onElementEnd.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.PackageUtils;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.Picture;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Picture parser
 */
public class PictureParser extends ElementHandler {


    public PictureParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {
        if (localName.equalsIgnoreCase("blipFill")) {
            child = new BlipFillParser(document);
            child.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("spPr")) {
            child = new ShapePropsParser(document);
            child.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("style")) {
            child = new ShapeStyleParser(document);
            child.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("nvPicPr")) {
            child = new TextShapeHandler(document);
            child.beginElement(uri, localName, name, attributes);
        } else {
            child = getHelper();
            child.beginElement(uri, localName, name, attributes);
        }
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes attributes) {
        Picture pic = new Picture();
        pic.name = "pic";
        result = pic;
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {
        XmlNode node = child.getResult();
        if (node == null) return;
        // The type test runs first, so a TYPE_13 result is filed as blipFill whatever localName
        // arrives. child is the handler chosen by the most recent onElementStart.
        if (node.type == PackageUtils.TYPE_13) {
            result.putChild("blipFill", node);
        } else if (localName.equalsIgnoreCase("spPr")) {
            result.putChild("spPr", node);
        } else {
            result.putChild(localName, node);
        }
    }
}
