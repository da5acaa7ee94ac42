/*
 * Builds a GraphicFrameProps node for graphic frame properties. A nested graphicFrameLocks element
 * is matched but produces no node. Every other nested element goes to the generic helper, whose
 * result is attached under its local name.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.model.drawing.GraphicFrameProps;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GraphicFrameLocksParser extends ElementHandler {
    
    public GraphicFrameLocksParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes attrs) {
        if (localName.equalsIgnoreCase("graphicFrameLocks")) {
            // graphicFrameLocks is skipped
        } else {
            child = getHelper();
            child.beginElement(namespaceURI, localName, qName, attrs);
        }
    }

    @Override
    public void onElementInit(String namespaceURI, String localName, String qName, Attributes attrs) {
        // No attributes of the element itself are read; the node starts empty.
        result = new GraphicFrameProps();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        // this.result is the GraphicFrameProps, and result is the child's node; a null child
        // result means nothing is attached.
        XmlNode result = child.getResult();
        if (result != null) {
            this.result.putChild(localName, result);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }
}
