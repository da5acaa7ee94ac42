/*
 * Builds an XmlNode named "trendline". spPr is parsed by ShapePropsParser and trendlineLbl by
 * TrendlineLabelParser, while trendlineType, order, dispRSqr and dispEq each contribute their val
 * as an attribute. Other children go to getHelper(). The sub-parser results are attached in
 * onElementEnd under each element's local name.
 */
package com.quaviza.parse.chart;

import com.quaviza.i.drawing.ShapePropsParser;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TrendlineParser extends ElementHandler {
	public TrendlineParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		if (localName.equalsIgnoreCase("spPr")) {
			this.child = new ShapePropsParser(
					this.document);

			this.child.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("trendlineType")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("trendlineType", v);
			}
		} else if (localName.equalsIgnoreCase("order")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("order", v);
			}
		} else {
			// dispRSqr and dispEq keep their flag values as written; for example, val="1" gives
			// dispRSqr = "1".
			if (localName.equalsIgnoreCase("dispRSqr")) {
				String v = attributes.getValue("val");

				if (v != null) {
					this.result.putAttribute("dispRSqr", v);
				}
			} else {
				if (localName.equalsIgnoreCase("dispEq")) {
					String v = attributes.getValue("val");

					if (v != null) {
						this.result.putAttribute("dispEq", v);
					}
				} else {
					// A fresh TrendlineLabelParser names its own node "trendlineLbl", which is
					// also the key that onElementEnd uses here.
					if (localName.equalsIgnoreCase("trendlineLbl")) {
						this.child = new TrendlineLabelParser(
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

	@Override
	public void onElementInit(String uri, String localName, String name,
			Attributes attributes) {
		this.result = new XmlNode();
		this.result.name = "trendline";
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
