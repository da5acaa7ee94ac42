/*
 * Accumulates an element's character data into the value of a LineBreak node and ignores any
 * nested elements.
 */
package com.SyneDor.docx2html.document.body;

import com.quaviza.model.XmlHandler;
import com.quaviza.h.shape.LineBreak;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TextValueHandler
        extends ElementHandler {

    public TextValueHandler(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {
    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {

        this.result = new LineBreak();

    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {
    }

    @Override
    public void onCharacters(char[] chars, int start, int len) {

        String text = new String(chars, start, len);
        // Character data can be split across calls, so each chunk is appended to the value, which
        // starts as null; an element with no text leaves the value null.
        if (this.result.value != null) {
            this.result.value = (this.result.value + text);
        } else {
            this.result.value = text;
        }
    }
}
