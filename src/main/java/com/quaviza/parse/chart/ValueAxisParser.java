/*
 * Builds a ValueAxisNode named "valAx" for a value axis element, and onElementInit creates the
 * node. onElementStart copies single-value children into attributes: axId, crossAx, axPos, delete,
 * majorUnit and minorUnit from val, and numFmt from formatCode. It hands title, scaling, txPr and
 * majorGridlines to their own sub-parsers, and anything else goes to getHelper(). onElementEnd
 * stores the active sub-parser's result under the element's local name. The handling mirrors
 * CategoryAxisParser, adding scaling and the unit settings while leaving out tickLblSkip.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.ooxml.presentation.ValueAxisNode;

import org.xml.sax.Attributes;

public class ValueAxisParser extends ElementHandler {
	public ValueAxisParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		if (localName.equalsIgnoreCase("title")) {
			this.child = new TitleParser(
					this.document);
			this.child.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("axId")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("axId", v);
			}
		} else if (localName.equalsIgnoreCase("numFmt")) {
			// numFmt reads formatCode; for example, formatCode="#,##0" sets numFmt = "#,##0".
			String v = attributes.getValue("formatCode");

			if (v != null) {
				this.result.putAttribute("numFmt", v);
			}
		} else if (localName.equalsIgnoreCase("crossAx")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("crossAx", v);
			}
		} else if (localName.equalsIgnoreCase("axPos")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("axPos", v);
			}
		} else if (localName.equalsIgnoreCase("delete")) {
			// Only the delete branch checks for a null Attributes object.
			if (attributes != null) {
				String v = attributes.getValue("val");

				if (v != null) {
					this.result.putAttribute("delete", v);
				}
			}
		} else if (localName.equalsIgnoreCase("majorUnit")) {
			// majorUnit and minorUnit stay strings, so val="10" is stored as "10" and not as a
			// number.
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("majorUnit", v);
			}
		} else if (localName.equalsIgnoreCase("minorUnit")) {
			String v = attributes.getValue("val");

			if (v != null) {
				this.result.putAttribute("minorUnit", v);
			}
		} else if (localName.equalsIgnoreCase("scaling")) {
			// scaling gets its own ScalingParser, whose result lands under the key "scaling".
			this.child = new ScalingParser(
					this.document);

			this.child.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("txPr")) {
			this.child = new TextPropertiesParser(
					this.document);

			this.child.beginElement(nsUri, localName, name, attributes);
		} else {
			// Only majorGridlines gets GridlinesParser, so a minorGridlines element falls to
			// getHelper().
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

	@Override
	public void onElementInit(String nsUri, String localName, String name,
			Attributes attributes) {
		this.result = new ValueAxisNode();
		this.result.name = "valAx";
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
