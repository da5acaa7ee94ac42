/*
 * Copies the attributes type, sz, idx, orient and hasCustomPrompt of one element into a Shadow
 * node and leaves absent ones unset. Nested elements, text and the end event are ignored by the
 * empty overrides.
 */
package com.quaviza.i.drawing;

import com.quaviza.model.XmlHandler;
import com.quaviza.h.shape.Shadow;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class PlaceholderParser extends ElementHandler {


	public PlaceholderParser(XmlHandler document) {
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName, String name, Attributes attributes) {
	}

	@Override
	public void onCharacters(char[] chars, int s, int l) {
	}

	@Override
	public void onElementInit(String uri, String localName, String name, Attributes attributes) {
		result = new Shadow();
		String type = attributes.getValue("type");
		String sz = attributes.getValue("sz");
		String idx = attributes.getValue("idx");
		String orient = attributes.getValue("orient");
		String hasCustomPrompt = attributes.getValue("hasCustomPrompt");
		if(type != null){
			result.putAttribute("type", type);
		}
		if(sz != null){
			result.putAttribute("sz", sz);
			// quarter and half sized placeholders without a type are treated as body
			if(type == null && (sz.equalsIgnoreCase("quarter") || sz.equalsIgnoreCase("half"))){
				result.putAttribute("type", "body");
			}
		}
		if(idx != null){
			result.putAttribute("idx", idx);
		}
		if(orient != null){
			result.putAttribute("orient", orient);
		}
		if(hasCustomPrompt != null){
			result.putAttribute("hasCustomPrompt", hasCustomPrompt);
		}
	}

	@Override
	public void onElementEnd(String uri, String localName, String name) {
	}
	
}
