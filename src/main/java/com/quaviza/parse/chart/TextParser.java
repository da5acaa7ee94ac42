package com.quaviza.parse.chart;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parse.ElementParser;
import com.quaviza.ooxml.presentation.TextNode;

import org.xml.sax.Attributes;

/**
 * Parses a tx element. Its text comes as rich text, a literal value in v, or a strRef.
 */
public class TextParser extends ElementParser {
	public TextParser(BaseColorParser baseParser) {
		super(baseParser);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		if (localName.equalsIgnoreCase("rich")) {
			this.helper = (ElementParser) new RichTextParser(this.baseParser);
			this.helper.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("v")) {
			// v holds plain character data, which ValueTextParser collects.
			this.helper = (ElementParser) new ValueTextParser(this.baseParser);
			this.helper.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("strRef")) {
			this.helper = (ElementParser) new StringRefParser(this.baseParser);
			this.helper.beginElement(nsUri, localName, name, attributes);
		} else {
			// Any other child goes to the generic helper.
			this.helper = getHelper();
			this.helper.beginElement(nsUri, localName, name, attributes);
		}
	}

	@Override
	public void onElementCreate(String nsUri, String localName, String name,
			Attributes attributes) {
		this.result = (XmlNode) new TextNode();
	}

	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		// Whichever form was present is stored under its own local name.
		XmlNode r = this.helper.getResult();
		if (r != null)
			this.result.putChild(localName, r);
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
