/*
 * Builds a Shape node from a shape element. Each known nested element (nvSpPr, spPr, txBody, txbx,
 * bodyPr, style, txXfrm, txSp) is routed to its own parser, and the rest go to the generic helper.
 * For txbx, the handler comes from document.getCurrentRun() instead of a new parser. When
 * onElementEnd sees a non-null result and a localName from that same list, the result is stored
 * under that name. Results for any other name are dropped, and character data is ignored.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.Shape;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Handle the shape definition
 */
public class ShapeParser extends ElementHandler {


    public ShapeParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {
        if (localName.equalsIgnoreCase("nvSpPr")) {
            child = new TextShapeHandler(document);
            child.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("spPr")) {
            child = new ShapePropsParser(document);
            child.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("txBody")) {
            child = new TextBodyParser(document);
            child.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("txbx")) {
            child = document.getCurrentRun();
            child.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("bodyPr")) {
            child = new BodyPropsParser(document);
            child.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("style")) {
            child = new ShapeStyleParser(document);
            child.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("txXfrm")) {
            child = new TransformParser(document);
            child.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("txSp")) {
            child = new TextBodyWrapperParser(document);
            child.beginElement(uri, localName, name, attributes);
        } else {
            child = getHelper();
            child.beginElement(uri, localName, name, attributes);
        }
    }

    @Override
    public void onCharacters(char[] chars, int s, int l) {
        // ignore
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes attributes) {
        Shape shape = new Shape();
        // Only the value "1" sets shape.locked to true, while "0" or "true" set it to false. A
        // missing attribute leaves the Shape's default untouched.
        String useBgFill = attributes.getValue("useBgFill");
        if (useBgFill != null) {
            shape.locked = useBgFill.equalsIgnoreCase("1");
        }
        result = shape;
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {
        // child is the handler picked by the most recent onElementStart. The localName checks
        // mirror the routing there, so each result is filed under its element's name. Helper
        // results for elements not in the list fall through every branch and are discarded.
        XmlNode node = child.getResult();
        if (node != null) {
            if (localName.equalsIgnoreCase("nvSpPr")) {
                result.putChild("nvSpPr", node);
            } else if (localName.equalsIgnoreCase("spPr")) {
                result.putChild("spPr", node);
            } else if (localName.equalsIgnoreCase("style")) {
                result.putChild("style", node);
            } else if (localName.equalsIgnoreCase("txBody")) {
                result.putChild("txBody", node);
            } else if (localName.equalsIgnoreCase("txbx")) {
                result.putChild("txbx", node);
            } else if (localName.equalsIgnoreCase("bodyPr")) {
                result.putChild("bodyPr", node);
            } else if (localName.equalsIgnoreCase("txXfrm")) {
                result.putChild("txXfrm", node);
            } else if (localName.equalsIgnoreCase("txSp")) {
                result.putChild("txSp", node);
            }
        }
    }
}
