/*
 * Produces a DataSourceNode holding the parsed numRef of a data source element. numRef is
 * delegated to NumRefParser, and any other child goes to the handler from getHelper().
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.ooxml.presentation.DataSourceNode;

import org.xml.sax.Attributes;

public class DataSourceParser extends ElementHandler {
	public DataSourceParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
		if (localName.equalsIgnoreCase("numRef")) {
			this.child = new NumRefParser(this.document);

			this.child.beginElement(nsUri, localName, name, attributes);
		} else {
			// Other children are still parsed by a helper, but onElementEnd discards their
			// results.
			this.child = getHelper();
			this.child.beginElement(nsUri, localName, name, attributes);
		}
	}

	@Override
	public void onElementInit(String nsUri, String localName, String name,
			Attributes attributes) {
		this.result = new DataSourceNode();
	}

	// Only the numRef child is kept.
	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
		XmlNode r = this.child.getResult();
		// The key is always the literal "numRef" whatever case the element name had; for example,
		// NUMREF is filed as numRef.
		if ((r != null) && localName.equalsIgnoreCase("numRef")) {
			this.result.putChild("numRef", r);
		}
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
