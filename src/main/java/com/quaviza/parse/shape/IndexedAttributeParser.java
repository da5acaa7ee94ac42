/*
 * Document-level handler: a "dataModel" element is parsed by ColorChoiceParser, and its
 * ExtensionList becomes the document result. Other elements go to the default parser.
 */
package com.quaviza.parse.shape;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.DocumentHandler;

import org.xml.sax.Attributes;

public class IndexedAttributeParser extends DocumentHandler {

    public IndexedAttributeParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onDocumentStart() {

    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onStartElement(String uri, String name,
                               String qName, Attributes atts) {
        if (name.equalsIgnoreCase("dataModel")) {
            child = new ColorChoiceParser(document);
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
            // No node is created at document start, so the result is whatever the last nested
            // parser with a non-null result returned.
            result = node;
        }
    }

}
