/*
 * Gathers the character data of a text element into a LineBreak node named t; nested elements are
 * ignored.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.h.shape.LineBreak;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TextContentParser extends ElementHandler {

    public TextContentParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes attrs) {
    }

    @Override
    public void onElementInit(String namespaceURI, String localName, String qName, Attributes attrs) {
        result = new LineBreak();
        // The name is set to t here, so the node reports that name to whoever attaches it.
        result.name = "t";
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String qName) {
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
        // Builds the string from the requested slice of the buffer, ch[start] up to start+length.
        String str = new String(ch, start, length);
        // SAX may deliver one text run in several calls, so the pieces are joined: Hel followed by
        // lo yields Hello. The first piece replaces null instead of being concatenated onto it.
        if (result.value == null)
            result.value = str;
        else
            result.value = result.value.concat(str);
    }
}
