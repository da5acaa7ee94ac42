package com.quaviza.parse.chart;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parse.ElementParser;
import com.quaviza.ooxml.presentation.StringRefNode;

import org.xml.sax.Attributes;

/**
 * Parses a strRef. The formula in f and the cached strings in strCache each get their own
 * sub-parser.
 */
public class StringRefParser extends ElementParser {
	public StringRefParser(BaseColorParser baseParser) {
		super(baseParser);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		if (localName.equalsIgnoreCase("strCache")) {
			this.helper = (ElementParser) new StringCacheParser(
					this.baseParser);
			this.helper.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("f")) {
			this.helper = (ElementParser) new FormulaParser(
					this.baseParser);
			this.helper.beginElement(nsUri, localName, name, attributes);
		} else {
			// Any other child goes to the generic helper from getHelper().
			this.helper = getHelper();
			this.helper.beginElement(nsUri, localName, name, attributes);
		}
	}

	@Override
	public void onElementCreate(String nsUri, String localName, String name,
			Attributes attributes) {
		this.result = (XmlNode) new StringRefNode();
	}

	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		// Null sub-results are dropped. Others are kept under the child's local name.
		XmlNode r = this.helper.getResult();
		if (r != null)
			this.result.putChild(localName, r);
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
