/*
 * Turns a blipFill element into a BlipFill node. onElementInit creates the node and copies dpi and
 * rotWithShape. onElementStart hands each nested element to its own child handler (blip, srcRect,
 * stretch, tile) or to the generic helper. onElementEnd then attaches whatever that child
 * produced. The child field is shared between start and end, so each nested element's result is
 * read from whichever handler the latest start chose.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.shape.BlipFill;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.fill.FillRectParser;
import com.quaviza.parser.fill.RectParser;
import com.quaviza.parser.fill.TileTransformParser;

import org.xml.sax.Attributes;

public class BlipFillParser extends ElementHandler {
    
    public BlipFillParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes attrs) {
        // Names are compared case-insensitively, so a local name of Blip routes here just as blip
        // does.
        if (localName.equalsIgnoreCase("blip")) {
            child = new BlipParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("srcRect")) {
            child = new RectParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("stretch")) {
            child = new FillRectParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("tile")) {
            child = new TileTransformParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else {
            child = getHelper();
            child.beginElement(namespaceURI, localName, qName, attrs);
        }
    }

    @Override
    public void onElementInit(String namespaceURI, String localName, String qName, Attributes attrs) {
        // The node is created here, before any nested element arrives, because onElementEnd writes
        // into result.
        result = new BlipFill();
        String dpi = attrs.getValue("dpi");
        if (dpi != null)
            result.putAttribute("dpi", dpi);
        String rotWithShape = attrs.getValue("rotWithShape");
        if (rotWithShape != null)
            result.putAttribute("rotWithShape", rotWithShape);
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        // Reads the handler chosen by the most recent onElementStart; a null result means the
        // child produced nothing, and nothing is attached.
        XmlNode node = child.getResult();
        if (node != null) {
            // A node whose own name is blip is always stored under the key blip, whatever
            // localName the end event carries; every other node is keyed by localName.
            if (node.name.equalsIgnoreCase("blip"))
                result.putChild("blip", node);
            else
                result.putChild(localName, node);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
        
    }
}
