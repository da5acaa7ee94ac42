/*
 * Builds a BlipNode for an image reference. onElementInit resolves the embed relationship id to a
 * path through the document and copies link and cstate. onElementStart routes image effects such
 * as duotone, lum and clrChange to their own handlers, and onElementEnd stores each child's result
 * under the element's local name. Unknown effects go to a NamedElementHandler rather than the
 * generic helper.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.PackageUtils;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.BlipNode;
import com.quaviza.drawing.theme.Theme;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.NamedElementHandler;
import com.quaviza.parser.fill.ColorListParser;
import com.quaviza.parser.fill.ColorPairParser;
import com.quaviza.parser.fill.LuminanceParser;

import org.xml.sax.Attributes;

public class BlipParser extends ElementHandler {
    
    public BlipParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes attrs) {
        // grayscl is recorded as an empty Theme node stored directly; no child handler is started
        // for it.
        if (localName.equalsIgnoreCase("grayscl")) {
            Theme theme = new Theme();
            result.putChild("grayscl", theme);
        } else if (localName.equalsIgnoreCase("duotone")) {
            // Unlike the solidFill branch in ShapePropsParser, this ColorListParser is built with
            // the extra true argument.
            child = new ColorListParser(document, true);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("lum")) {
            child = new LuminanceParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("clrChange")) {
            child = new ColorPairParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else {
            child = new NamedElementHandler(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        }
    }

    @Override
    public void onElementInit(String namespaceURI, String localName, String qName, Attributes attrs) {
        result = new BlipNode();
        // embed and link are looked up in the namespace returned by
        // PackageUtils.getNamespaceUri(2), not as unqualified attributes, so an embed without that
        // namespace is not read.
        String embed = attrs.getValue(PackageUtils.getNamespaceUri(2), "embed");
        if (embed != null) {
            String path = null;
            // Without a document there is nothing to resolve against, and the embed attribute is
            // then left out rather than stored as the raw id.
            if (document != null) {
                path = document.readText(embed, false);
            }
            // Only a resolved path is stored. If readText returns null, the node gets no embed
            // attribute.
            if (path != null)
                result.putAttribute("embed", path);
        }
        String link = attrs.getValue(PackageUtils.getNamespaceUri(2), "link");
        if (link != null)
            result.putAttribute("link", link);
        String cstate = attrs.getValue("cstate");
        if (cstate != null)
            result.putAttribute("cstate", cstate);
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        XmlNode node = child.getResult();
        if (node != null) {
            result.putChild(localName, node);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
        
    }
}
