/*
 * Parses a run into a TextRun node. Text, deleted text, field instructions, properties, drawings,
 * pictures, alternate content and embedded objects are parsed by dedicated child handlers.
 * Symbols, breaks, tabs, endnote references, field characters and carriage returns are built
 * directly from the start tag. When a child ends, text and a few other inline types are appended
 * in order, while everything else, including instrText, is stored under its node name. The run
 * therefore separates visible content, kept as ordered children, from named parts such as rPr.
 */
package com.SyneDor.docx2html.document.body;

import com.SyneDor.docx2html.document.drawing.AlternateContentHandler;
import com.SyneDor.docx2html.document.drawing.DrawingHandler;
import com.SyneDor.docx2html.document.drawing.ObjectHandler;
import com.SyneDor.docx2html.document.drawing.PictHandler;
import com.quaviza.shape.convert.WmlConstants;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.LineBreak;
import com.quaviza.h.shape.Symbol;
import com.quaviza.h.shape.TextRun;
import com.quaviza.parser.ElementHandler;
import com.quaviza.i.drawing.RunPropertiesParser;
import com.quaviza.i.drawing.TextContentParser;
import com.quaviza.font.FontLoader;

import org.xml.sax.Attributes;

public class RunHandler
        extends ElementHandler {

    public RunHandler(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name2, Attributes atts) {

        if ((localName.equalsIgnoreCase("t")) || (localName.equalsIgnoreCase("delText"))) {
            this.child = new TextContentParser(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("sym")) {
            // A sym is handled without a child handler: its char attribute is converted by
            // FontLoader.hexToChar, the font is kept, and the resulting character is added as a
            // t-named LineBreak, so it appears in the run text, while the Symbol is also stored as
            // the sym child.
            Symbol node = new Symbol();
            node.font = atts.getValue("font");
            node.character = atts.getValue("char");

            node.character = FontLoader.hexToChar(node.character);

            LineBreak lineBreak = new LineBreak();
            lineBreak.name = "t";
            lineBreak.value = node.character;
            this.result.appendChild(lineBreak);

            this.result.setChild("sym", node);
        } else if (localName.equalsIgnoreCase("rPr")) {
            this.child = new RunPropertiesParser(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("drawing")) {
            this.child = new DrawingHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("pict")) {
            this.child = new PictHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("AlternateContent")) {
            this.child = new AlternateContentHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("object")) {
            this.child = new ObjectHandler(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("br")) {

            // A break becomes an appended node named br carrying the type attribute only when the
            // source has one.
            XmlNode node = new XmlNode();
            node.name = "br";

            String type = atts.getValue(WmlConstants.getNamespaceUri(0), "type");
            if (type != null) {
                node.setAttribute("type", type);
            }

            this.result.appendChild(node);
        } else if (localName.equalsIgnoreCase("fldChar")) {
            // Field characters only mark the run with their fldCharType, which may be null if the
            // attribute is absent; no child node is created.
            String type = atts.getValue(WmlConstants.getNamespaceUri(0), "fldCharType");
            this.result.setAttribute("fldChar", type);
        } else if (localName.equalsIgnoreCase("instrText")) {
            // instrText is parsed like text, but onElementEnd excludes it from the appended text,
            // so field instructions end up as a named instrText child instead of visible content.
            this.child = new TextContentParser(this.document);
            this.child.beginElement(uri, localName, name2, atts);
        } else if (localName.equalsIgnoreCase("tab")) {
            // Tabs and endnote references become bare named nodes appended in order, so their
            // position among the text pieces is kept.
            XmlNode node = new XmlNode();
            node.name = "tab";
            this.result.appendChild(node);
        } else if (localName.equalsIgnoreCase("endnoteReference")) {
            XmlNode node = new XmlNode();
            node.name = "endnoteReference";
            this.result.appendChild(node);
        } else if (localName.equalsIgnoreCase("cr")) {
            // A carriage return is recorded only as a flag on the run, not as a positioned child.
            this.result.setAttribute("cr", "1");
        } else {
            this.child = getHelper();
            this.child.beginElement(uri, localName, name2, atts);
        }

    }

    @Override
    public void onElementInit(String uri, String localName, String name, Attributes atts) {
        this.result = new TextRun();

    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {

        XmlNode node = this.child.getResult();

        if (node != null) {
            // Text nodes are appended unless named instrText. Break nodes and types 17, 29 and 22
            // are also appended in order. Any other result, such as run properties, is stored
            // under its node name.
            if (((node.type == WmlConstants.nodeTypeText.intValue()) && (!node.name.equalsIgnoreCase("instrText")))
                    || (node.type == WmlConstants.nodeTypeBreak.intValue())
                    || (node.type == WmlConstants.nodeType17.intValue())
                    || (node.type == WmlConstants.nodeType29.intValue())
                    || (node.type == WmlConstants.nodeType22.intValue())) {
                this.result.appendChild(node);
            } else {
                String localName2 = node.name;
                this.result.setChild(localName2, node);
            }
        }
    }

    @Override
    public void onCharacters(char[] chars, int start, int len) {
    }
}
