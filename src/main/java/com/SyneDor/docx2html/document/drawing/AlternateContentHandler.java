package com.SyneDor.docx2html.document.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Reads mc:AlternateContent in a run. The first mc:Choice whose Requires names a drawing kind read
 * here (wps, wpg, wpc, w14) is taken, else mc:Fallback; inside it w:drawing goes to DrawingHandler
 * and w:pict to PictHandler, and the result is that node.
 */
public class AlternateContentHandler extends ElementHandler {

    private boolean chosen;

    public AlternateContentHandler(XmlHandler document) {
        super(document);
    }

    static boolean isSupported(String requires) {
        return requires != null
                && (requires.equals("wps") || requires.equals("wpg") || requires.equals("wpc") || requires.equals("w14"));
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {
        if (localName.equals("drawing")) {
            this.child = new DrawingHandler(this.document);
        } else if (localName.equals("pict")) {
            this.child = new PictHandler(this.document);
        } else if (!this.chosen && (localName.equals("Fallback")
                || (localName.equals("Choice") && isSupported(atts.getValue("Requires"))))) {
            this.chosen = true;
            this.child = new AlternateContentHandler(this.document);
        } else {
            this.child = getHelper();
        }
        this.child.beginElement(uri, localName, name2, atts);
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {
        this.chosen = false;
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {
        XmlNode node = this.child.getResult();
        if (node != null && this.result == null) {
            this.result = node;
        }
    }
}
