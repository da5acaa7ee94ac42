package com.SyneDor.docx2html.document;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.DocumentHandler;
import com.quaviza.parser.ElementHandler;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Reads a package part: each element given to read() is handed, wherever it stands outside
 * another such element, to its handler, and the handler's node is kept in the result under the
 * element's local name. Other elements are passed over.
 */
public class PartHandler extends DocumentHandler {
    private final HashMap handlers = new HashMap();

    public PartHandler(XmlHandler document) {
        super(document);
    }

    public PartHandler read(String localName, ElementHandler handler) {
        this.handlers.put(localName, handler);
        return this;
    }

    @Override
    public void onDocumentStart() {
        this.result = new XmlNode();
    }

    @Override
    public void onStartElement(String ns, String localName, String qName, Attributes attrs) {
        ElementHandler handler = (ElementHandler) this.handlers.get(localName);
        if (handler != null) {
            this.child = handler;
            this.child.beginElement(ns, localName, qName, attrs);
        }
    }

    @Override
    public void onEndElement(String ns, String localName, String qName) {
        XmlNode node = this.child.getResult();
        if (node != null) {
            this.result.setChild(localName, node);
        }
    }
}
