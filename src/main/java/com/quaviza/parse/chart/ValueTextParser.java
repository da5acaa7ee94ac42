/*
 * Collects the text of a value element into a ValueTextNode. onElementStart is not overridden
 * here, so child element starts fall to the ElementHandler base class.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.parser.ElementHandler;
import com.quaviza.ooxml.presentation.ValueTextNode;

import org.xml.sax.Attributes;

public class ValueTextParser extends ElementHandler {
	public ValueTextParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementInit(String nsUri, String localName, String name,
			Attributes attributes) {
		this.result = new ValueTextNode();
	}

	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
	}

	// Character data may arrive in several chunks; they are appended.
	@Override
	public void onCharacters(char[] ch, int start, int length) {
		String newString = new String(ch, start, length);
		// value is null until the first chunk arrives; for example, the chunks "12" and ".5"
		// combine into "12.5".
		if (((ValueTextNode) this.result).value == null) {
			((ValueTextNode) this.result).value = newString;
		} else {
			((ValueTextNode) this.result).value = ((ValueTextNode) this.result).value
					.concat(newString);
		}
	}
}
