/*
 * Parses one extension element into a GroupNode. A "dataModelExt" child becomes a ShapeNode
 * carrying its relId and is stored under the key dataModelExt.
 */
package com.quaviza.parse.shape;

import com.quaviza.model.XmlHandler;
import com.quaviza.ooxml.dml.GroupNode;
import com.quaviza.ooxml.shape.ShapeNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GradientStopParser extends ElementHandler {

    public GradientStopParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {


    }

    @Override
    public void onElementStart(String uri, String name,
                               String qName, Attributes atts) {
        // dataModelExt is handled inline and needs no child parser. Other tags go to the default
        // parser, but onElementEnd stores nothing, so their results are not kept.
        if (name.equalsIgnoreCase("dataModelExt")) {
            ShapeNode node = new ShapeNode();
            String relId = atts.getValue("relId");
            if (relId != null) {
                node.putAttribute("relId", relId);
            }
            result.putChild("dataModelExt", node);
        } else {
            child = getHelper();
            child.beginElement(uri, name, qName, atts);
        }
    }

    @Override
    public void onElementInit(String uri, String name, String qName, Attributes atts) {
        result = new GroupNode();

    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {

    }
}
