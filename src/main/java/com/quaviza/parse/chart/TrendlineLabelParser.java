/*
 * Builds an XmlNode named "trendlineLbl" for a trendline label. spPr, tx and layout go to
 * ShapePropsParser, TextParser and LayoutParser, numFmt's formatCode is copied into an attribute,
 * and other children are passed to getHelper(). onElementEnd files each sub-parser's result under
 * the element's local name.
 */
package com.quaviza.parse.chart;

import com.quaviza.i.drawing.ShapePropsParser;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TrendlineLabelParser extends ElementHandler {
	public TrendlineLabelParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		if (localName.equalsIgnoreCase("spPr")) {
			this.child = new ShapePropsParser(
					this.document);

			this.child.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("tx")) {
			this.child = new TextParser(this.document);

			this.child.beginElement(nsUri, localName, name, attributes);
		} else {
			if (localName.equalsIgnoreCase("layout")) {
				this.child = new LayoutParser(
						this.document);

				this.child.beginElement(nsUri, localName, name, attributes);
			} else {
				// numFmt never sets child. With formatCode="0.000" the attribute numFmt becomes
				// "0.000", and without formatCode nothing is recorded.
				if (localName.equalsIgnoreCase("numFmt")) {
					String v = attributes.getValue("formatCode");

					if (v != null) {
						this.result.putAttribute("numFmt", v);
						return;
					}
				} else {
					// Only unmatched elements reach getHelper(); numFmt is excluded even when it
					// lacks formatCode.
					this.child = getHelper();
					this.child.beginElement(nsUri, localName, name, attributes);
				}
			}
		}
	}

	@Override
	public void onElementInit(String uri, String localName, String name,
			Attributes attributes) {
		this.result = new XmlNode();
		this.result.name = "trendlineLbl";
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
