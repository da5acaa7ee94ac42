/*
 * Builds a plain XmlNode for a single data point. The idx child's val becomes an attribute, spPr
 * is parsed by ShapePropsParser, and every other child, pictureOptions included, goes to a
 * NamedElementHandler. onElementEnd stores each sub-parser's result under the element's local
 * name.
 */
package com.quaviza.parse.chart;

import com.quaviza.i.drawing.ShapePropsParser;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.NamedElementHandler;

import org.xml.sax.Attributes;

public class DataPointParser extends ElementHandler {
	public DataPointParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		if (localName.equalsIgnoreCase("idx")) {
			String idx = attributes.getValue("val");

			if (idx != null) {
				this.result.putAttribute("idx", idx);
			}
		} else if (localName.equalsIgnoreCase("spPr")) {
			this.child = new ShapePropsParser(
					this.document);

			this.child.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("pictureOptions")) {
			// The pictureOptions branch and the final else branch build the same handler, so both
			// kinds of element are parsed identically.
			this.child = new NamedElementHandler(
					this.document);

			this.child.beginElement(nsUri, localName, name, attributes);
		} else {
			this.child = new NamedElementHandler(
					this.document);

			this.child.beginElement(nsUri, localName, name, attributes);
		}
	}

	@Override
	public void onElementInit(String nsUri, String localName, String name,
			Attributes attributes) {
		// No name is assigned to this node, unlike in the axis and trendline parsers.
		this.result = new XmlNode();
	}

	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		XmlNode r = this.child.getResult();
		if (r != null)
			this.result.putChild(localName, r);
	}
}
