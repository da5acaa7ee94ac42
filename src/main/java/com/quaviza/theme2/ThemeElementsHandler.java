/*
 * Builds ThemeElements from a themeElements element. clrScheme goes to a ColorSchemeHandler,
 * fmtScheme to a FormatSchemeHandler, and every other child to the helper. When a child closes,
 * its non-null result is stored under the closing tag name, so the schemes are looked up by
 * element name rather than position.
 */
package com.quaviza.theme2;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.drawing.theme.ThemeElements;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ThemeElementsHandler extends ElementHandler{
	
	public ThemeElementsHandler(XmlHandler document){
		super(document);
	}

	@Override
	public void onElementStart(String s, String s1, String s2,
			Attributes attributes) {
		if(s1.equalsIgnoreCase("clrScheme")){
			child = new ColorSchemeHandler(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("fmtScheme")){
			child = new FormatSchemeHandler(document);
			child.beginElement(s, s1, s2, attributes);
		}else{
			child = getHelper();
			child.beginElement(s, s1, s2, attributes);
		}
	}

	@Override
	public void onElementInit(String s, String s1, String s2,
			Attributes attributes) {
		result = new ThemeElements();
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		XmlNode xmlNode = child.getResult();
		if(xmlNode != null)
			result.putChild(s1, xmlNode);
	}

}//end ThemeElementsHandler class
