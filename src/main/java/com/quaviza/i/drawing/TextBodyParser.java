/*
 * Parses a text body element into a TextBody node. Paragraphs go to ParagraphHandler, the list
 * style to TextParagraphHandler and body properties to BodyPropsParser. onElementEnd keys lstStyle
 * and bodyPr by name and appends every other child node in arrival order, which keeps paragraphs
 * in document order.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.drawing.text.TextBody;
import com.quaviza.drawing.text2.TextParagraphHandler;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Builds a TextBody from a text body holding bodyPr, lstStyle and any number of p
 * paragraphs.
 */
public class TextBodyParser extends ElementHandler {

    public TextBodyParser(XmlHandler document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes attrs) {
        // A new ParagraphHandler is made for each p, so state from one paragraph does not carry
        // into the next.
        if (localName.equalsIgnoreCase("p")) {
            child = new ParagraphHandler(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("lstStyle")) {
            child = new TextParagraphHandler(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else if (localName.equalsIgnoreCase("bodyPr")) {
            child = new BodyPropsParser(document);
            child.beginElement(namespaceURI, localName, qName, attrs);
        } else {
            child = getHelper();
            child.beginElement(namespaceURI, localName, qName, attrs);
        }
    }

    @Override
    public void onElementInit(String namespaceURI, String localName, String qName, Attributes attrs) {
        // The body node is created when the element opens, so onElementEnd has a node to add
        // paragraphs to.
        result = new TextBody();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        XmlNode result = child.getResult();
        if (result != null) {
            // The choice is made by the node's name. For example, a body with bodyPr, lstStyle and
            // three p elements gets two keyed children plus three appended nodes in order. Helper
            // results for other elements are appended too.
            if (result.name.equalsIgnoreCase("lstStyle"))
                this.result.putChild("lstStyle", result);
            else if (result.name.equalsIgnoreCase("bodyPr"))
                this.result.putChild("bodyPr", result);
            else
                this.result.addChild(result);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }
}
