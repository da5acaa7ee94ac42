package com.quaviza.parse.chart;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parse.ElementParser;
import com.quaviza.ooxml.presentation.DataSourceNode;

import org.xml.sax.Attributes;

/**
 * Parses a data source element and keeps only its numRef.
 */
public class DataSourceParser extends ElementParser {
	public DataSourceParser(BaseColorParser baseParser) {
		super(baseParser);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		if (localName.equalsIgnoreCase("numRef")) {
			this.helper = (ElementParser) new NumRefParser(this.baseParser);

			this.helper.beginElement(nsUri, localName, name, attributes);
		} else {
			// Other children still get the generic helper, so their content is consumed, but
			// onElementEnd drops their result.
			this.helper = getHelper();
			this.helper.beginElement(nsUri, localName, name, attributes);
		}
	}

	@Override
	public void onElementCreate(String nsUri, String localName, String name,
			Attributes attributes) {
		this.result = (XmlNode) new DataSourceNode();
	}

	// Only the numRef child is kept.
	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		XmlNode r = this.helper.getResult();
		if ((r != null) && localName.equalsIgnoreCase("numRef")) {
			this.result.putChild("numRef", r);
		}
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
