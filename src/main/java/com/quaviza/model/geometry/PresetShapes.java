package com.quaviza.model.geometry;

import com.SyneDor.docx2html.model.DocxDocument;
import com.quaviza.h.geometry.Geometry;
import com.quaviza.i.line.CustomGeometryParser;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.DocumentHandler;
import com.quaviza.parser2.HtmlParser;

import org.xml.sax.Attributes;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The DrawingML preset geometries by name ("rect", "roundRect", "rightArrow"...): the definitions
 * POI ships (org/apache/poi/sl/draw/geom/presetShapeDefinitions.xml), each read once as a
 * custGeom by CustomGeometryParser.
 */
public class PresetShapes {
    private static final String DEFINITIONS = "/org/apache/poi/sl/draw/geom/presetShapeDefinitions.xml";
    private static XmlNode table = null;

    /** The preset's geometry; null for an unknown name. */
    public static synchronized Geometry lookup(String presetName) {
        if (table == null) {
            table = read();
        }
        XmlNode geometry = table.getChild(presetName);
        return geometry instanceof Geometry ? (Geometry) geometry : null;
    }

    private static XmlNode read() {
        DocumentHandler handler = new DocumentHandler(new DocxDocument()) {
            @Override
            public void onDocumentStart() {
                this.result = new XmlNode();
            }

            @Override
            public void onStartElement(String ns, String localName, String qName, Attributes attrs) {
                if (!localName.equals("presetShapeDefinitons")) {
                    this.child = new CustomGeometryParser(this.document);
                    this.child.beginElement(ns, localName, qName, attrs);
                }
            }

            @Override
            public void onEndElement(String ns, String localName, String qName) {
                this.result.putChild(localName, this.child.getResult());
            }
        };
        try (InputStream in = PresetShapes.class.getResourceAsStream(DEFINITIONS)) {
            new HtmlParser(false, StandardCharsets.UTF_8).addListener(handler).parse(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handler.getResult() != null ? handler.getResult() : new XmlNode();
    }
}
