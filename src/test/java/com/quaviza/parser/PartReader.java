package com.quaviza.parser;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.model.style.StyleRef;
import com.quaviza.parser2.HtmlParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Reads a part's XML text through a document-level handler, with the parser set up for XML. */
public final class PartReader {

    /** The document the handlers share: a relationship id resolves to "word/media/&lt;id&gt;.png". */
    public static final XmlHandler DOC = new XmlHandler() {
        public String readText(String qName, boolean bComplex) { return "word/media/" + qName + ".png"; }
        public XmlNode createElement(String uri, String localName, String qName, String names) { return null; }
        public void handleNamedElement(String qName, XmlNode value) { }
        public void handleElement(XmlNode elem) { }
        public void flushText() { }
        public void endSection() { }
        public XmlNode findElement(String propName) { return null; }
        public StyleRef getStyle(String stype) { return null; }
        public ElementHandler getCurrentSection() { return null; }
        public void selectStyle(String prefix) { }
        public ElementHandler getCurrentParagraph() { return null; }
        public ElementHandler getCurrentRun() { return null; }
        public void beforeElement() { }
        public void endRun() { }
        public List getRelationships() { return null; }
    };

    private PartReader() { }

    public static XmlNode read(DocumentHandler handler, String xml) throws Exception {
        new HtmlParser(false, StandardCharsets.UTF_8).addListener(handler)
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return handler.getResult();
    }
}
