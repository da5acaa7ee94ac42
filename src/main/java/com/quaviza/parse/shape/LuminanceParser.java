/*
 * Parses a shape tree element into a NonVisualProps node. The group's own properties are held
 * under fixed keys and its shapes as ordered children. onElementStart chooses a parser for each
 * kind of shape, sp, pic, graphicFrame, cxnSp, grpSp and AlternateContent, and also for nvGrpSpPr
 * and grpSpPr. onElementEnd sorts each non-null result by the result's own name, not by the tag
 * that started it.
 */
package com.quaviza.parse.shape;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.NonVisualProps;
import com.quaviza.parser.ElementHandler;
import com.quaviza.i.drawing.AlternateContentParser;
import com.quaviza.i.drawing.ShapeParser2;
import com.quaviza.i.drawing.GraphicFrameHandler;
import com.quaviza.i.drawing.GroupShapeHandler;
import com.quaviza.i.drawing.ShapePropertiesHandler;
import com.quaviza.i.drawing.NonVisualGroupHandler;
import com.quaviza.i.drawing.PictureParser;
import com.quaviza.i.drawing.ShapeParser;

import org.xml.sax.Attributes;

public class LuminanceParser extends ElementHandler {


    public LuminanceParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onElementStart(String uri, String name, String qName,
                               Attributes atts) {
        if (name.equalsIgnoreCase("sp")) {
            child = new ShapeParser(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("pic")) {
            child = new PictureParser(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("graphicFrame")) {
            child = new GraphicFrameHandler(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("cxnSp")) {
            child = new ShapeParser2(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("grpSp")) {
            // A nested grpSp is handed to GroupShapeHandler rather than parsed by this class.
            child = new GroupShapeHandler(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("nvGrpSpPr")) {
            child = new NonVisualGroupHandler(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("grpSpPr")) {
            child = new ShapePropertiesHandler(document);
            child.beginElement(uri, name, qName, atts);
        } else if (name.equalsIgnoreCase("AlternateContent")) {
            child = new AlternateContentParser(document);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getHelper();
            child.beginElement(uri, name, qName, atts);
        }

    }

    @Override
    public void onElementInit(String uri, String name, String qName, Attributes atts) {

        result = new NonVisualProps();
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        if (node != null) {
            // The key is chosen from node.name. A nested parser must name its result nvGrpSpPr or
            // grpSpPr for it to land under those keys; a result with any other name is treated as
            // a shape. Results must carry a non-null name, because equalsIgnoreCase is called on
            // it.
            if (node.name.equalsIgnoreCase("nvGrpSpPr")) {
                result.putChild("nvGrpSpPr", node);
            } else if (node.name.equalsIgnoreCase("grpSpPr")) {
                result.putChild("grpSpPr", node);
            } else {
                // Shapes are appended, so sp, pic and the other shape nodes keep their document
                // order.
                result.addChild(node);
            }

        }
    }


}
