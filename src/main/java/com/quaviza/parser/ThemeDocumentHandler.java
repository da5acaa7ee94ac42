package com.quaviza.parser;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.theme2.ThemeRootHandler;

import org.xml.sax.Attributes;

/**
 * Custom document handler that parses only the <theme> element.
 * Other top-level elements are ignored.
 */
public class ThemeDocumentHandler extends DocumentHandler {

    public ThemeDocumentHandler(XmlHandler doc) {
        super(doc);
    }

    /**
     * Delegates to ThemeRootHandler when the <theme> element is encountered;
     * all other top-level elements are ignored.
     */
    @Override
    public void onStartElement(String ns, String localName, String qName, Attributes attrs) {
        // Matches the local name ignoring case. Other top-level elements get no handler.
        if (localName.equalsIgnoreCase("theme")) {
            child = new ThemeRootHandler(document);
            child.beginElement(ns, localName, qName, attrs);
        }
    }

    /**
     * Captures the parsed theme node when the <theme> element closes.
     */
    @Override
    public void onEndElement(String ns, String localName, String qName) {
        // A null result leaves any earlier result in place.
        XmlNode r = child.getResult();
        if (r != null) {
            result = r;
        }
    }
}
