package com.quaviza.theme2;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.theme.ThemeElements;
import com.quaviza.parse.ElementParser;

import org.xml.sax.Attributes;

public class ThemeElementsHandler extends ElementParser{
	
	public ThemeElementsHandler(BaseColorParser parser){
		super(parser);
	}

	@Override
	public void onElementStart(String s, String s1, String s2,
			Attributes attributes) {
		// Only clrScheme and fmtScheme get dedicated handlers. fontScheme and any other child go
		// to the default helper.
		if(s1.equalsIgnoreCase("clrScheme")){
			helper = new ColorSchemeHandler(parser);
			helper.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("fmtScheme")){
			helper = new FormatSchemeHandler(parser);
			helper.beginElement(s, s1, s2, attributes);
		}else{
			helper = getHelper();
			helper.beginElement(s, s1, s2, attributes);
		}
	}

	@Override
	public void onElementCreate(String s, String s1, String s2,
			Attributes attributes) {
		result = new ThemeElements();
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		// Results are keyed by the closing element's name, so the color and format schemes can be
		// fetched by name.
		XmlNode xmlNode = helper.getResult();
		if(xmlNode != null)
			result.putChild(s1, xmlNode);
	}

}//end ThemeElementsHandler class
