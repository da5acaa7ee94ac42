/*
 * Builds a TextPropertiesNode from a text properties element. bodyPr goes to BodyPropsParser,
 * lstStyle to DrawingElementHandler, each p to ParagraphHandler, and anything else to getHelper().
 * onElementEnd then collects the finished sub-parser's result, keeping paragraphs as a sequence
 * rather than as a single named entry.
 */
package com.quaviza.parse.chart;

import com.quaviza.i.drawing.BodyPropsParser;
import com.quaviza.i.drawing.DrawingElementHandler;
import com.quaviza.i.drawing.ParagraphHandler;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.ooxml.presentation.TextPropertiesNode;

import org.xml.sax.Attributes;

public class TextPropertiesParser extends ElementHandler {
	public TextPropertiesParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		// Names are compared case-insensitively and without regard to namespace.
		if (localName.equalsIgnoreCase("bodyPr")) {
			this.child = new BodyPropsParser(
					this.document);

			this.child.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("lstStyle")) {
			this.child = new DrawingElementHandler(this.document);

			this.child.beginElement(nsUri, localName, name, attributes);
		} else {
			// A fresh ParagraphHandler for each p keeps one paragraph's parser state from carrying
			// into the next.
			if (localName.equalsIgnoreCase("p")) {
				this.child = new ParagraphHandler(
						this.document);

				this.child.beginElement(nsUri, localName, name, attributes);
				return;
			}
			this.child = getHelper();
			this.child.beginElement(nsUri, localName, name, attributes);
		}
	}

	@Override
	public void onElementInit(String nsUri, String localName, String name,
			Attributes attributes) {
		this.result = new TextPropertiesNode();
	}

	// Paragraphs are kept in order as unnamed children; others by element name.
	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		XmlNode r = this.child.getResult();
		if (r != null) {
			// With two p elements, both results are added in order, while a bodyPr result is
			// stored under the key bodyPr.
			if (localName.equalsIgnoreCase("p")) {
				this.result.addChild(r);
			} else {
				this.result.putChild(localName, r);
			}
		}
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
