package com.SyneDor.docx2html.document.drawing;

import com.SyneDor.docx2html.document.body.SdtContentHandler;
import com.SyneDor.docx2html.model.vml.VmlElement;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.shape.convert.WmlConstants;

import org.xml.sax.Attributes;

/**
 * Reads w:pict into a node of type 17 and every VML element under it into a VmlElement, read by
 * this class too. Shapes (shape, rect, roundrect, oval, line, polyline, arc, curve, image, group)
 * are appended in order; the other elements (imagedata, fill, stroke, textbox, shapetype...) are
 * kept by name. A text box's w:txbxContent is read as blocks by SdtContentHandler.
 */
public class PictHandler extends ElementHandler {

    public PictHandler(XmlHandler document) {
        super(document);
    }

    static boolean isShape(String localName) {
        switch (localName) {
            case "shape": case "rect": case "roundrect": case "oval": case "line": case "polyline":
            case "arc": case "curve": case "image": case "group":
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {
        if (localName.equals(WmlConstants.txbxContent)) {
            this.child = new SdtContentHandler(this.document);
        } else {
            this.child = new PictHandler(this.document);
        }
        this.child.beginElement(uri, localName, name2, atts);
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {
        if (localName.equals("pict")) {
            this.result = new XmlNode();
            this.result.type = WmlConstants.nodeType17;
        } else {
            this.result = new VmlElement(atts);
        }
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {
        XmlNode node = this.child.getResult();
        if (node != null) {
            if (isShape(localName)) {
                this.result.appendChild(node);
            } else {
                this.result.setChild(localName, node);
            }
        }
    }
}
