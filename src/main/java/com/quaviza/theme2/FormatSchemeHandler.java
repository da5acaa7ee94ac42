/*
 * Builds a FormatScheme from a fmtScheme element, storing each style list under its element name.
 * fillStyleLst and bgFillStyleLst both go to a FillStyleHandler and lnStyleLst to a
 * LineStyleListHandler. effectStyleLst, though it is in the schema list above, falls to the helper
 * like any other unmatched child.
 */
package com.quaviza.theme2;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.drawing.theme.FormatScheme;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 *        <xsd:element name="fillStyleLst" type="CT_FillStyleList" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="lnStyleLst" type="CT_LineStyleList" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="effectStyleLst" type="CT_EffectStyleList" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="bgFillStyleLst" type="CT_BackgroundFillStyleList" minOccurs="1" maxOccurs="1"/>
 *        <xsd:any namespace="##other" processContents="lax" minOccurs="0" maxOccurs="unbounded"/>
 *    </xsd:choice>
 *    <xsd:attribute name="name" type="xsd:string" use="required"/>
 *
 *
 */
public class FormatSchemeHandler extends ElementHandler{
	
	public FormatSchemeHandler(XmlHandler document){
		super(document);
	}
	
	@Override
	public void onCharacters(char ac[], int i, int j) {
		
	}

	@Override
	public void onElementStart(String s,String s1,String s2,Attributes attributes){
		if(s1.equalsIgnoreCase("fillStyleLst")){
			child = new FillStyleHandler(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("bgFillStyleLst")){
			child = new FillStyleHandler(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("lnStyleLst")){
			child = new LineStyleListHandler(document);
			child.beginElement(s, s1, s2, attributes);
		}else{
			child = getHelper();
			child.beginElement(s, s1, s2, attributes);
		}
	}

	@Override
	public void onElementInit(String s, String s1, String s2,
			Attributes attributes) {
		result = new FormatScheme();
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		// putChild keys the result by the closing tag name, so fillStyleLst and bgFillStyleLst
		// stay apart even though both come back as FillStyleList nodes.
		XmlNode xmlNode = child.getResult();
		// A null result from the child handler is not stored.
		if(xmlNode != null)
			result.putChild(s1, xmlNode);
	}

}//end FormatSchemeHandler class
