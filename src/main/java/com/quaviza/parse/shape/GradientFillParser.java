/*
 * Document-level handler that parses the "drawing" element with ColorListHandler and takes the
 * nested result as the whole document's result. It makes no node of its own, and other elements go
 * to the default parser.
 */
package com.quaviza.parse.shape;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.DocumentHandler;

import org.xml.sax.Attributes;

public class GradientFillParser extends DocumentHandler {

    public GradientFillParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onDocumentStart() {

    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {

    }

    @Override
    public void onStartElement(String uri, String name, String qName,
                               Attributes atts) {
        if (name.equalsIgnoreCase("drawing")) {
            child = new ColorListHandler(document);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getHelper();
            child.beginElement(uri, name, qName, atts);
        }

    }

    @Override
    public void onDocumentEnd() {

    }

    @Override
    public void onEndElement(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        if (node != null) {
            // Any non-null result replaces the current one, so the last such result becomes the
            // document result.
            result = node;
        }
    }

}
