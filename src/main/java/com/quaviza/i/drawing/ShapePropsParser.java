/*
 * Builds a ShapeProperties node from a shape property element. onElementInit records bwMode.
 * onElementStart picks a dedicated parser for the transform, each fill kind, preset or custom
 * geometry, the line and the effect list, and elements without a branch fall through to the
 * generic helper. onElementEnd stores the chosen parser's result under the element's local name.
 * Because child is reassigned on every nested start, each result is taken from the handler the
 * latest start chose.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.ShapeProperties;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.NamedElementHandler;
import com.quaviza.parser.fill.ColorListParser;
import com.quaviza.parser.fill.EmptyBlockParser;
import com.quaviza.parser.fill.GradientParser;
import com.quaviza.parser.fill.PatternFillParser;
import com.quaviza.parser.fill.TileParser;
import com.quaviza.i.line.CustomGeometryParser;
import com.quaviza.drawing.line.LineStyleHandler;

import org.xml.sax.Attributes;

public class ShapePropsParser extends ElementHandler {
    
    public ShapePropsParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes attrs) {
        // Each branch makes a fresh parser, so no state carries over from an earlier sibling of
        // the same kind.
        if (localName.equalsIgnoreCase("xfrm")) {
            child = new TransformParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("noFill")) {
            // noFill has no content to parse, so an empty-block parser is used to record its
            // presence as a child node.
            child = new EmptyBlockParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("solidFill")) {
            // solidFill uses the one-argument ColorListParser constructor, unlike BlipParser's
            // duotone branch, which passes true.
            child = new ColorListParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("gradFill")) {
            child = new GradientParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("blipFill")) {
            child = new BlipFillParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("pattFill")) {
            child = new PatternFillParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("grpFill")) {
            // grpFill is handled by TileParser, and its node is stored under the grpFill key like
            // any other child.
            child = new TileParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("prstGeom")) {
            child = new PresetGeometryParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("custGeom")) {
            child = new CustomGeometryParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("ln")) {
            child = new LineStyleHandler(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("effectLst")) {
            // The effect list is kept as a generic named node rather than being parsed into
            // specific effects.
            child = new NamedElementHandler(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else {
            child = getHelper();
            child.beginElement(namespaceURI, localName, qName, attrs);
        }
    }

    @Override
    public void onElementInit(String namespaceURI, String localName, String qName, Attributes attrs) {
        // bwMode is the only attribute read from the element itself and is stored only when
        // present.
        result = new ShapeProperties();
        String str = attrs.getValue("bwMode");
        if (str != null)
            result.putAttribute("bwMode", str);
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        // Every non-null child result is keyed by localName. noFill, solidFill, gradFill, blipFill
        // and pattFill therefore each end up under their own key rather than a shared fill key.
        XmlNode result = child.getResult();
        if (result != null)
            this.result.putChild(localName, result);
    }

}
