/*
 * Creates a ThemeDocument for the theme root element and sends themeElements to a
 * ThemeElementsHandler, which in turn hands off to the color and format scheme handlers. Every
 * other child in the schema list above, such as objectDefaults or extraClrSchemeLst, goes to the
 * helper.
 */
package com.quaviza.theme2;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.drawing.theme.ThemeDocument;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 *    <xsd:element name="themeElements" type="CT_BaseStyles" minOccurs="1" maxOccurs="1"/>
 *    <xsd:element name="objectDefaults" type="CT_ObjectStyleDefaults" minOccurs="0" maxOccurs="1"/>
 *    <xsd:element name="extraClrSchemeLst" type="CT_ColorSchemeList" minOccurs="0" maxOccurs="1"/>
 *    <xsd:element ref="custClrLst" minOccurs="0" maxOccurs="1"/>
 *    <xsd:element ref="extLst" minOccurs="0" maxOccurs="1"/>  
 *  
 *
 */
public class ThemeRootHandler extends ElementHandler{
	
	public ThemeRootHandler(XmlHandler document){
		super(document);
	}

	@Override
	public void onElementStart(String s, String s1, String s2,Attributes attributes) {
		if(s1.equalsIgnoreCase("themeElements")){
			child = new ThemeElementsHandler(document);
			child.beginElement(s, s1, s2, attributes);
		}else{
			child = getHelper();
			child.beginElement(s, s1, s2, attributes);
		}
	}

	@Override
	public void onElementInit(String s, String s1, String s2,
			Attributes attributes) {
		result = new ThemeDocument();
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		// The non-null result of the child handler is keyed by the closing tag name, so the parsed
		// themeElements is reached under that name.
		XmlNode xmlNode = child.getResult();
		if(xmlNode != null){
			result.putChild(s1, xmlNode);
			
		}
	}

}//end ThemeRootHandler class
