/*
 * Builds a CategoryAxisNode named "catAx" from a category axis element. onElementInit creates the
 * node, onElementStart handles each child element, and onElementEnd files the active sub-parser's
 * result. Children that carry a single value (axId, crossAx, axPos, tickLblSkip, numFmt, delete)
 * are copied straight into attributes. title, txPr and majorGridlines go to dedicated sub-parsers,
 * and anything else goes to the handler from getHelper(). Elements are matched by local name,
 * ignoring case and namespace.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.presentation.CategoryAxisNode;

import org.xml.sax.Attributes;

public class CategoryAxisParser extends ElementHandler {
	public CategoryAxisParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		// Each sub-parser is stored in child before beginElement runs, so that onElementEnd can
		// later read its result.
		if (localName.equalsIgnoreCase("title")) {
			this.child = new TitleParser(
					this.document);
			this.child.beginElement(nsUri, localName, name, attributes);
		}
		else if (localName.equalsIgnoreCase("axId")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("axId", v);
			}
		}
		else if (localName.equalsIgnoreCase("crossAx")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("crossAx", v);
			}
		} else if (localName.equalsIgnoreCase("axPos")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("axPos", v);
			}
		} else if (localName.equalsIgnoreCase("tickLblSkip")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("tickLblSkip", v);
			}
		} else if (localName.equalsIgnoreCase("numFmt")) {
			// numFmt stores the formatCode attribute rather than val; for example,
			// formatCode="0.00" gives the attribute numFmt = "0.00".
			String v = attributes.getValue("formatCode");

			if (v != null) {
				this.result.putAttribute("numFmt", v);
			}
		} else if (localName.equalsIgnoreCase("delete")) {
			// Only this branch tolerates a null Attributes object, and a missing val leaves the
			// attribute unset.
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
				if (!localName.equalsIgnoreCase("majorGridlines")) {
					this.child = getHelper();
					this.child.beginElement(nsUri, localName, name,
							attributes);
					return;
				}
				this.child = new GridlinesParser(this.document);

				this.child.beginElement(nsUri, localName, name, attributes);
			}
		}
	}

	@Override
	public void onElementInit(String nsUri, String localName, String name,
			Attributes attributes) {
		this.result = new CategoryAxisNode();
		this.result.name = "catAx";
	}

	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		// The ended element's local name becomes the child key, so a title result is stored under
		// "title".
		XmlNode r = this.child.getResult();
		if (r != null)
			this.result.putChild(localName, r);
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
