/*
 * Accumulates an element's character data into the value of an XmlNode and ignores any nested
 * elements.
 */
package com.SyneDor.docx2html.document.body;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TextNodeHandler
        extends ElementHandler {

    public TextNodeHandler(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {

        this.result = new XmlNode();

    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {
    }

    @Override
    public void onCharacters(char[] chars, int start, int len) {

        String text = new String(chars, start, len);
        // Character data may arrive in several calls for one element, so chunks are concatenated;
        // for example, chunks Hel and lo give Hello. The first chunk replaces the initial null.
        if (this.result.value != null) {
            this.result.value = (this.result.value + text);
        } else {
            this.result.value = text;
        }
    }
}
