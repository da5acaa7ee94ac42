package com.SyneDor.docx2html.document.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.shape.convert.WmlConstants;

import org.xml.sax.Attributes;

/**
 * Reads w:object (an embedded OLE object) into a node of type 29: its preview v:shape with the
 * VML of PictHandler, and o:OLEObject's attributes (ProgID, r:id) kept by name.
 */
public class ObjectHandler extends PictHandler {

    public ObjectHandler(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {
        this.result = new XmlNode();
        this.result.type = WmlConstants.nodeType29;
        applyAttributes(atts);
    }
}
