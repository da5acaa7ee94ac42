package com.quaviza.parse.chart;

import com.quaviza.parse.shape.BodyPropertiesHandler;
import com.quaviza.i.shape.ListStyleParser;
import com.quaviza.i.shape.ParagraphHandler;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parse.ElementParser;
import com.quaviza.ooxml.presentation.TextPropertiesNode;

import org.xml.sax.Attributes;

/**
 * Parses a txPr: body properties, a list style and any number of p paragraphs.
 */
public class TextPropertiesParser extends ElementParser {
	public TextPropertiesParser(BaseColorParser baseParser) {
		super(baseParser);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		if (localName.equalsIgnoreCase("bodyPr")) {
			// bodyPr, lstStyle and p are handled by the shape-text handlers from other packages.
			this.helper = (ElementParser) new BodyPropertiesHandler(
					this.baseParser);

			this.helper.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("lstStyle")) {
			this.helper = (ElementParser) new ListStyleParser(this.baseParser);

			this.helper.beginElement(nsUri, localName, name, attributes);
		} else {
			if (localName.equalsIgnoreCase("p")) {
				this.helper = (ElementParser) new ParagraphHandler(
						this.baseParser);

				this.helper.beginElement(nsUri, localName, name, attributes);
				// This return keeps p from also falling through to the generic helper below.
				return;
			}
			// Any other child goes to the generic helper.
			this.helper = getHelper();
			this.helper.beginElement(nsUri, localName, name, attributes);
		}
	}

	@Override
	public void onElementCreate(String nsUri, String localName, String name,
			Attributes attributes) {
		this.result = (XmlNode) new TextPropertiesNode();
	}

	// Paragraphs are kept in order as unnamed children; others by element name.
	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		XmlNode r = this.helper.getResult();
		if (r != null) {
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
