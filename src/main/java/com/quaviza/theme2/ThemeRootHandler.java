package com.quaviza.theme2;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.text.ThemeDocument;
import com.quaviza.parse.ElementParser;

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
public class ThemeRootHandler extends ElementParser{
	
	public ThemeRootHandler(BaseColorParser parser){
		super(parser);
	}

	@Override
	public void onElementStart(String s, String s1, String s2,Attributes attributes) {
		// Only themeElements is parsed into a model. objectDefaults, extraClrSchemeLst and the
		// other optional children go to the default helper.
		if(s1.equalsIgnoreCase("themeElements")){
			helper = new ThemeElementsHandler(parser);
			helper.beginElement(s, s1, s2, attributes);
		}else{
			helper = getHelper();
			helper.beginElement(s, s1, s2, attributes);
		}
	}

	@Override
	public void onElementCreate(String s, String s1, String s2,
			Attributes attributes) {
		result = new ThemeDocument();
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		// The child result is stored on the ThemeDocument under its element name. An optional
		// child that is absent leaves no entry.
		XmlNode xmlNode = helper.getResult();
		if(xmlNode != null){
			result.putChild(s1, xmlNode);
			
		}
	}

}//end ThemeRootHandler class
