/*
 * Names are tested in a fixed order, and the first match wins. Flags are copied as the raw strings
 * found in val, so nothing is parsed or checked here. The node must already exist from
 * onElementInit before any child element arrives, because every branch writes into this.result.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.ooxml.presentation.BlipNode;

import org.xml.sax.Attributes;

/**
 * Parses one dLbl, since DataLabelsHandler starts a new DataLabelParser for each. The show flags, idx
 * and delete become attributes, while txPr, tx and layout get sub-parsers.
 */
public class DataLabelParser extends ElementHandler {
	public DataLabelParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		// Example: <c:showVal val="1"/> stores showVal = "1", while an element without val adds
		// nothing.
		if (localName.equalsIgnoreCase("showLegendKey")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("showLegendKey", v);
			}
		} else if (localName.equalsIgnoreCase("showVal")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("showVal", v);
			}
		} else if (localName.equalsIgnoreCase("showCatName")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("showCatName", v);
			}
		} else if (localName.equalsIgnoreCase("showSerName")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("showSerName", v);
			}
		} else if (localName.equalsIgnoreCase("showPercent")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("showPercent", v);
			}
		} else if (localName.equalsIgnoreCase("showBubbleSize")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("showBubbleSize", v);
			}
		} else if (localName.equalsIgnoreCase("idx")) {
			// idx is kept as a string as well and is not converted to a number here.
			String idx = attributes.getValue("val");

			if (idx != null) {
				this.result.putAttribute("idx", idx);
			}
		} else {
			if (localName.equalsIgnoreCase("delete")) {
				// delete is the only branch that checks for a null Attributes object before
				// reading val.
				if (attributes != null) {
					String v = attributes.getValue("val");

					if (v != null) {
						this.result.putAttribute("delete", v);
					}
				}
			} else {
				if (localName.equalsIgnoreCase("txPr")) {
					this.child = new TextPropertiesParser(
							this.document);

					this.child.beginElement(nsUri, localName, name, attributes);
				} else {
					if (localName.equalsIgnoreCase("tx")) {
						this.child = new TextParser(this.document);

						this.child.beginElement(nsUri, localName, name, attributes);
					} else {
						if (localName.equalsIgnoreCase("layout")) {
							this.child = new LayoutParser(
									this.document);

							this.child.beginElement(nsUri, localName, name,
									attributes);
							return;
						}
						// Any child not named above is passed to the handler that getHelper()
						// returns, so that onElementEnd still has a parser to read.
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
		// The node created here is a BlipNode, and every attribute and child set above is written
		// into it.
		this.result = new BlipNode();
	}

	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		// Only the parser currently held in child is read, and its result is keyed by the ended
		// element's local name.
		XmlNode r = this.child.getResult();
		if (r != null)
			this.result.putChild(localName, r);
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
