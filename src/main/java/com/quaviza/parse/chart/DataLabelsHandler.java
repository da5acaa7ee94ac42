/*
 * Gathers the settings for a group of data labels into one node, which onElementInit creates.
 * Element names are tested in a fixed order, with case ignored and namespace unchecked. Settings
 * with a val are copied verbatim, and numFmt copies formatCode instead. dLbl, txPr and unknown
 * children are each handed to a fresh sub-parser through beginElement. onElementEnd later reads
 * whichever sub-parser is held in child and moves its result into the node.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.ooxml.presentation.BodyPropertiesNode;

import org.xml.sax.Attributes;

/**
 * Parses the element that holds dLbl children. Shared show flags and dLblPos become attributes,
 * each dLbl gets a DataLabelParser, and txPr gets a TextPropertiesParser.
 */
public class DataLabelsHandler extends ElementHandler {
	public DataLabelsHandler(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		// Example: <c:showLegendKey val="0"/> stores showLegendKey = "0"; if val is absent, the
		// attribute is left unset.
		if (localName.equalsIgnoreCase("showLegendKey")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("showLegendKey", v);
			}
		} else if (localName.equalsIgnoreCase("dLblPos")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("dLblPos", v);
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
		} else if (localName.equalsIgnoreCase("numFmt")) {
			// Unlike the flags, numFmt reads formatCode, so <c:numFmt formatCode="0%"/> gives
			// numFmt = "0%".
			String v = attributes.getValue("formatCode");
			if (v != null) {
				this.result.putAttribute("numFmt", v);
			}
		} else if (localName.equalsIgnoreCase("dLbl")) {
			// A new DataLabelParser is created for every dLbl, so no label reuses another's parser
			// state.
			this.child = new DataLabelParser(
					this.document);

			this.child.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("txPr")) {
			this.child = new TextPropertiesParser(
					this.document);

			this.child.beginElement(nsUri, localName, name, attributes);
		} else {
			// Elements not matched above still get a handler, so onElementEnd has a parser to
			// read.
			this.child = getHelper();
			this.child.beginElement(nsUri, localName, name, attributes);
		}
	}

	@Override
	public void onElementInit(String nsUri, String localName, String name,
			Attributes attributes) {
		// The group node is a BodyPropertiesNode, and each dLbl result is added to it as a child.
		this.result = new BodyPropertiesNode();
	}

	// Each dLbl is kept in order as an unnamed child; others by element name.
	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		XmlNode r = this.child.getResult();
		if (r != null) {
			// Three dLbl elements give three unnamed children in document order, while a txPr
			// result is filed under the key txPr.
			if (localName.equalsIgnoreCase("dLbl")) {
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
