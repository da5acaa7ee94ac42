/*
 * Collects the fill entries of a fill style list into a FillStyleList. onElementStart picks a
 * parser by the child tag name, covering each of the six choices in the schema list above plus a
 * helper fallback, and onElementEnd appends that parser's result in document order.
 * FormatSchemeHandler uses this class for both fillStyleLst and bgFillStyleLst, so the same list
 * type comes out of each.
 */
package com.quaviza.theme2;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.drawing.theme.FillStyleList;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.fill.GradientParser;
import com.quaviza.parser.fill.TileParser;
import com.quaviza.parser.fill.EmptyBlockParser;
import com.quaviza.parser.fill.PatternFillParser;
import com.quaviza.parser.fill.ColorListParser;
import com.quaviza.i.drawing.BlipFillParser;

import org.xml.sax.Attributes;

/**
 *        <xsd:element name="noFill" type="CT_NoFillProperties" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="solidFill" type="CT_SolidColorFillProperties" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="gradFill" type="CT_GradientFillProperties" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="blipFill" type="CT_BlipFillProperties" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="pattFill" type="CT_PatternFillProperties" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="grpFill" type="CT_GroupFillProperties" minOccurs="1" maxOccurs="1"/>
 *      </xsd:choice>
 *    </xsd:sequence>
 *  
 *
 */
public class FillStyleHandler extends ElementHandler{
	
	public FillStyleHandler(XmlHandler document){
		super(document);
	}

	@Override
	public void onCharacters(char ac[], int i, int j) {
		
	}

	@Override
	public void onElementStart(String s, String s1, String s2,
			Attributes attributes) {
		// Tag names are compared ignoring case, so noFill and NOFILL pick the same parser.
		if(s1.equalsIgnoreCase("noFill")){
			child = new EmptyBlockParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("solidFill")){
			child = new ColorListParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("gradFill")){
			child = new GradientParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("blipFill")){
			child = new BlipFillParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("pattFill")){
			child = new PatternFillParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("grpFill")){
			child = new TileParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else{
			child = getHelper();
			child.beginElement(s, s1, s2, attributes);
		}
	}

	@Override
	public void onElementInit(String s, String s1, String s2,
			Attributes attributes) {
		result = new FillStyleList();
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		// Entries are kept only by position, with no name key, so the order of fills in the
		// document is the order in the list. A null result from the parser is skipped.
		XmlNode xmlNode = child.getResult();
		if(xmlNode != null){
			result.addChild(xmlNode);
		}
	}

}//end FillStyleHandler class
