/*
 * Parses one item of a point list into an EffectNode named after its tag and carrying all its
 * attributes; ColorChoiceParser passes it to RectParser for ptLst. t goes to TextBodyParser, prSet
 * to HslColorParser, spPr to ShapePropsParser, and other tags to the default parser.
 */
package com.quaviza.parse.shape;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.ooxml.dml.EffectNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.i.drawing.ShapePropsParser;
import com.quaviza.i.drawing.TextBodyParser;

import org.xml.sax.Attributes;

public class LinearGradientParser extends ElementHandler {

    public LinearGradientParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String name, String qName,
                               Attributes atts) {

        if (name.equalsIgnoreCase("t")) {
            child = new TextBodyParser(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("prSet")) {
            child = new HslColorParser(document);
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
    public void onElementInit(String uri, String name, String qName,
                              Attributes atts) {
        result = new EffectNode();
        // Naming the node after the opening tag keeps the element name, such as "pt", on the built
        // node.
        result.name = name;
        applyAttributes(atts);
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        if (node != null) {
            node.name = name;
            // prSet, t and spPr are single slots keyed by name. All other results are appended in
            // order, so repeated tags are all kept.
            if (name.equalsIgnoreCase("prSet")
                    || name.equalsIgnoreCase("t")
                    || name.equalsIgnoreCase("spPr")) {
                result.putChild(name, node);
            } else {
                result.addChild(node);
            }
        }
    }
}
