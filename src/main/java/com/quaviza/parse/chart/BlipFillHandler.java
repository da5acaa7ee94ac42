package com.quaviza.parse.chart;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parse.ElementParser;
import com.quaviza.presentation.FormatUtils;

import org.xml.sax.Attributes;

/**
 * Parses an element holding a strRef or numRef. The result is a FormatUtils node.
 */
public class BlipFillHandler extends ElementParser {
	public BlipFillHandler(BaseColorParser baseParser) {
		super(baseParser);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		if (localName.equalsIgnoreCase("strRef")) {
			// strRef and numRef reuse the parsers that TextParser and DataSourceParser also use.
			this.helper = (ElementParser) new StringRefParser(this.baseParser);
			this.helper.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("numRef")) {
			this.helper = (ElementParser) new NumRefParser(this.baseParser);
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
		this.result = (XmlNode) new FormatUtils();
	}

	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		// Non-null sub-results are stored under the child's local name.
		XmlNode r = this.helper.getResult();
		if (r != null)
			this.result.putChild(localName, r);
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
