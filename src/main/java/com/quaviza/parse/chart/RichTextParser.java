package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.ooxml.chart.TextBodyNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Collects a TextBodyNode whose "p" children are parsed by ParagraphParser, with all other children
 * going to the default parser.
 */
public class RichTextParser extends ElementHandler {

    public RichTextParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    @Override
    public void onElementStart(String uri, String name,
                               String qName, Attributes atts) {
        if (name.equalsIgnoreCase("p")) {
            child = new ParagraphParser(document);
            child.beginElement(uri, name, qName, atts);
        } else {
            child = getHelper();
            child.beginElement(uri, name, qName, atts);
        }

    }

    @Override
    public void onElementInit(String uri, String name, String qName, Attributes atts) {
        result = new TextBodyNode();
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        XmlNode node = child.getResult();
        // Paragraphs are kept in order; any other non-null child result is stored under its element
        // name; a null result leaves the body unchanged.
        if (node != null) {
            if (name.equalsIgnoreCase("p")) {
                result.addChild(node);
            } else {
                result.putChild(name, node);
            }
        }
    }
}
