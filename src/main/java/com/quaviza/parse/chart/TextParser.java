/*
 * Parses a text element into a TextNode by choosing a sub-parser for its content. rich goes to
 * RichTextParser, v goes to ValueTextParser for a literal value, strRef goes to StringRefParser
 * for a reference, and anything else goes to getHelper(). Each sub-parser's result is stored under
 * the element's local name when the element ends.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.ooxml.presentation.TextNode;

import org.xml.sax.Attributes;

public class TextParser extends ElementHandler {
	public TextParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		if (localName.equalsIgnoreCase("rich")) {
			this.child = new RichTextParser(this.document);
			this.child.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("v")) {
			this.child = new ValueTextParser(this.document);
			this.child.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("strRef")) {
			this.child = new StringRefParser(this.document);
			this.child.beginElement(nsUri, localName, name, attributes);
		} else {
			this.child = getHelper();
			this.child.beginElement(nsUri, localName, name, attributes);
		}
	}

	@Override
	public void onElementInit(String nsUri, String localName, String name,
			Attributes attributes) {
		this.result = new TextNode();
	}

	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		XmlNode r = this.child.getResult();
		if (r != null)
			this.result.putChild(localName, r);
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
