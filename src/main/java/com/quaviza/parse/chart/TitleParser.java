/*
 * Builds a TitleNode for a title element. tx, layout, spPr and txPr are each parsed by their own
 * sub-parser, overlay's val is stored as an attribute, and other children go to getHelper(). Each
 * sub-parser's result is attached under its element's local name in onElementEnd.
 */
package com.quaviza.parse.chart;

import com.quaviza.i.drawing.ShapePropsParser;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.ooxml.presentation.TitleNode;

import org.xml.sax.Attributes;

public class TitleParser extends ElementHandler {
	public TitleParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		if (localName.equalsIgnoreCase("tx")) {
			this.child = new TextParser(this.document);

			this.child.beginElement(nsUri, localName, name, attributes);
		} else {
			if (localName.equalsIgnoreCase("overlay")) {
				// Example: <c:overlay val="0"/> records overlay = "0"; overlay creates no
				// sub-parser.
				String v = attributes.getValue("val");

				if (v != null) {
					this.result.putAttribute("overlay", v);
				}
			} else {
				if (localName.equalsIgnoreCase("layout")) {
					this.child = new LayoutParser(
							this.document);

					this.child.beginElement(nsUri, localName, name, attributes);
				} else {
					if (localName.equalsIgnoreCase("spPr")) {
						this.child = new ShapePropsParser(
								this.document);

						this.child.beginElement(nsUri, localName, name, attributes);
					} else {
						if (localName.equalsIgnoreCase("txPr")) {
							this.child = new TextPropertiesParser(
									this.document);

							this.child.beginElement(nsUri, localName, name, attributes);
							return;
						}
						this.child = getHelper();
						this.child.beginElement(nsUri, localName, name, attributes);
					}
				}
			}
		}
	}

	@Override
	public void onElementInit(String nsUri, String localName, String name,
			Attributes attributes) {
		// No name is assigned here, unlike in the axis parsers.
		this.result = new TitleNode();
	}

	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		// The ended element's local name is the key, so text goes under "tx" and shape properties
		// under "spPr".
		XmlNode r = this.child.getResult();
		if (r != null)
			this.result.putChild(localName, r);
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
