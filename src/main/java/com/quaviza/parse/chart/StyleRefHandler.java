package com.quaviza.parse.chart;

import com.quaviza.i.shape.ShapePropertiesHandler;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parse.ElementParser;
import com.quaviza.parse.NamedElementParser;

import org.xml.sax.Attributes;

/**
 * Builds a plain XmlNode with no name. It holds an idx attribute and one child per nested element.
 */
public class StyleRefHandler extends ElementParser {
	public StyleRefHandler(BaseColorParser baseParser) {
		super(baseParser);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		if (localName.equalsIgnoreCase("idx")) {
			// idx is kept as the raw val string. A missing val records nothing.
			String idx = attributes.getValue("val");

			if (idx != null) {
				this.result.putAttribute("idx", idx);
			}
		} else if (localName.equalsIgnoreCase("spPr")) {
			this.helper = (ElementParser) new ShapePropertiesHandler(
					this.baseParser);

			this.helper.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("pictureOptions")) {
			// pictureOptions and every unlisted child both go to NamedElementParser. Only spPr
			// gets ShapePropertiesHandler.
			this.helper = (ElementParser) new NamedElementParser(
					this.baseParser);

			this.helper.beginElement(nsUri, localName, name, attributes);
		} else {
			this.helper = (ElementParser) new NamedElementParser(
					this.baseParser);

			this.helper.beginElement(nsUri, localName, name, attributes);
		}
	}

	@Override
	public void onElementCreate(String nsUri, String localName, String name,
			Attributes attributes) {
		this.result = new XmlNode();
	}

	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		// Non-null sub-results are stored under the child's local name.
		XmlNode r = this.helper.getResult();
		if (r != null)
			this.result.putChild(localName, r);
	}
}
