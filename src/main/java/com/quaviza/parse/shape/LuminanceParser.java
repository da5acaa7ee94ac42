package com.quaviza.parse.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.model.NonVisualProps;
import com.quaviza.parse.ElementParser;
import com.quaviza.i.shape.AlternateContentHandler;
import com.quaviza.i.shape.CxnSpHandler;
import com.quaviza.i.shape.GraphicFrameHandler;
import com.quaviza.i.shape.GrpSpHandler;
import com.quaviza.i.shape.GrpSpPrHandler;
import com.quaviza.i.shape.NvGrpSpPrHandler;
import com.quaviza.i.shape.PicHandler;
import com.quaviza.i.shape.ShapeHandler;

import org.xml.sax.Attributes;

/**
 * Collects a shape tree into NonVisualProps. Each drawing element kind gets its own handler, group
 * properties are keyed, and shapes are appended in document order.
 */
public class LuminanceParser extends ElementParser {


    public LuminanceParser(BaseColorParser helper) {
        super(helper);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onElementStart(String uri, String name, String qName,
                               Attributes atts) {
        if (name.equalsIgnoreCase("sp")) {
            child = new ShapeHandler(helper);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("pic")) {
            child = new PicHandler(helper);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("graphicFrame")) {
            child = new GraphicFrameHandler(helper);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("cxnSp")) {
            child = new CxnSpHandler(helper);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("grpSp")) {
            child = new GrpSpHandler(helper);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("nvGrpSpPr")) {
            child = new NvGrpSpPrHandler(helper);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("grpSpPr")) {
            child = new GrpSpPrHandler(helper);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("AlternateContent")) {
            // AlternateContent has its own handler; its result is appended like a shape.
            child = new AlternateContentHandler(helper);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getDefaultParser();
            child.beginElement(uri, name, qName, atts);
        }

    }

    @Override
    public void createElement(String uri, String name, String qName, Attributes atts) {

        result = new NonVisualProps();
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        if (node != null) {
            // Matches on the name the child node reports, not on the XML tag, so storage depends
            // on how each handler names its node. node.name must be non-null here.
            if (node.name.equalsIgnoreCase("nvGrpSpPr")) {
                result.putChild("nvGrpSpPr", node);
            } else if (node.name.equalsIgnoreCase("grpSpPr")) {
                result.putChild("grpSpPr", node);
            } else {
                // Shapes (sp, pic, graphicFrame, cxnSp, grpSp, AlternateContent) and any other
                // non-null results are appended, keeping drawing order.
                result.addChild(node);
            }

        }
    }


}
