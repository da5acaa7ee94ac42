/*
 * Parses a string reference element into a StringRefNode. The f formula goes to FormulaParser and
 * strCache goes to StringCacheParser, and each result is stored under the element's local name.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.ooxml.presentation.StringRefNode;

import org.xml.sax.Attributes;

public class StringRefParser extends ElementHandler {
	public StringRefParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		// Names are matched ignoring case, so strCache is recognised whether it is written as
		// strCache or STRCACHE.
		if (localName.equalsIgnoreCase("strCache")) {
			this.child = new StringCacheParser(
					this.document);
			this.child.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("f")) {
			this.child = new FormulaParser(
					this.document);
			this.child.beginElement(nsUri, localName, name, attributes);
		} else {
			// Any other child is handed to getHelper()'s handler, and its result is stored under
			// its own name if it is not null.
			this.child = getHelper();
			this.child.beginElement(nsUri, localName, name, attributes);
		}
	}

	@Override
	public void onElementInit(String nsUri, String localName, String name,
			Attributes attributes) {
		this.result = new StringRefNode();
	}

	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		// The key is the element name as spelled in the document, for example "f" or "strCache".
		XmlNode r = this.child.getResult();
		if (r != null)
			this.result.putChild(localName, r);
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
