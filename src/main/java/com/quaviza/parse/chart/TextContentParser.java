/*
 * Accumulates the character data of one element into a TextContentNode's value field. Nested
 * element starts and ends are ignored, so only text reaches the node.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.parser.ElementHandler;
import com.quaviza.ooxml.presentation.TextContentNode;

import org.xml.sax.Attributes;

public class TextContentParser extends ElementHandler {
	public TextContentParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String nsUri, String localName, String name,
			Attributes attributes) {
	}

	@Override
	public void onElementInit(String nsUri, String localName, String name,
			Attributes attributes) {
		this.result = new TextContentNode();
	}

	@Override
	public void onElementEnd(String nsUri, String localName, String name) {
	}

	// Character data may arrive in several chunks; they are appended.
	@Override
	public void onCharacters(char[] ch, int start, int length) {
		// Copies only the length characters beginning at start, because the array may hold other
		// data around them.
		String newString = new String(ch, start, length);
		// value stays null until the first chunk arrives; for example, the chunks "Total " and
		// "sales" give "Total sales".
		if (((TextContentNode) this.result).value == null) {
			((TextContentNode) this.result).value = newString;
		} else {
			((TextContentNode) this.result).value = ((TextContentNode) this.result).value
					.concat(newString);
		}
	}
}
