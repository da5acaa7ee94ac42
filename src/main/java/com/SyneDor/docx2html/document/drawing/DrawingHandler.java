package com.SyneDor.docx2html.document.drawing;

import com.quaviza.i.drawing.GraphicHandler;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.NamedElementHandler;
import com.quaviza.shape.convert.WmlConstants;

import org.xml.sax.Attributes;

/**
 * Reads w:drawing into a node of type nodeTypeBreak holding its wp:inline or wp:anchor, which this
 * class reads as well: its attributes (behindDoc, relativeHeight, distances) and its children by
 * name, a:graphic through GraphicHandler (the graphicData's shape, picture, group or chart) and
 * the rest (extent, effectExtent, docPr, positionH/V, wrap*, sizeRelH/V) as copied subtrees.
 */
public class DrawingHandler extends ElementHandler {

    public DrawingHandler(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {
        if (localName.equals("graphic")) {
            this.child = new GraphicHandler(this.document);
        } else if (localName.equals(WmlConstants.inline) || localName.equals("anchor")) {
            this.child = new DrawingHandler(this.document);
        } else {
            this.child = new NamedElementHandler(this.document);
        }
        this.child.beginElement(uri, localName, name2, atts);
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {
        this.result = new XmlNode();
        if (localName.equals("drawing")) {
            this.result.type = WmlConstants.nodeTypeBreak;
        }
        applyAttributes(atts);
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {
        XmlNode node = this.child.getResult();
        if (node != null) {
            this.result.setChild(localName, node);
        }
    }
}
