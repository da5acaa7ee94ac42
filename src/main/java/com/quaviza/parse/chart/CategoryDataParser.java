/*
 * Turns a category data element into a CategoryDataNode. Its strRef or numRef child is delegated
 * to the matching reference parser, and that parser's result is filed under the child's local
 * name. Any other child goes to the handler from getHelper().
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.presentation.CategoryDataNode;

import org.xml.sax.Attributes;

/**
 * Parses an element holding a strRef or numRef. The result is a CategoryDataNode.
 */
public class CategoryDataParser extends ElementHandler {
	public CategoryDataParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		// Local names are compared ignoring case and without regard to namespace, so c:strRef and
		// strRef both match.
		if (localName.equalsIgnoreCase("strRef")) {
			this.child = new StringRefParser(this.document);
			this.child.beginElement(nsUri, localName, name, attributes);
		} else if (localName.equalsIgnoreCase("numRef")) {
			this.child = new NumRefParser(this.document);
			this.child.beginElement(nsUri, localName, name, attributes);
		} else {
			this.child = getHelper();
			this.child.beginElement(nsUri, localName, name, attributes);
		}
	}

	@Override
	public void onElementInit(String nsUri, String localName, String name,
			Attributes attributes) {
		this.result = new CategoryDataNode();
	}

	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		// A null result is skipped, leaving no entry for that name.
		XmlNode r = this.child.getResult();
		if (r != null)
			this.result.putChild(localName, r);
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
