package com.quaviza.theme2;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.convert.style.FillStyleList;
import com.quaviza.parse.ElementParser;
import com.quaviza.i.fill.GradientFillHandler;
import com.quaviza.parse.fill.GroupFillHandler;
import com.quaviza.parse.fill.NoFillHandler;
import com.quaviza.parse.fill.PatternFillHandler;
import com.quaviza.parse.fill.SolidFillHandler;
import com.quaviza.i.shape.BlipFillHandler;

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
public class FillStyleHandler extends ElementParser{
	
	public FillStyleHandler(BaseColorParser parser){
		super(parser);
	}

	@Override
	public void onCharacters(char ac[], int i, int j) {
		
	}

	/**
	 * Each fill kind maps to its own handler. The same list handler serves both fillStyleLst and
	 * bgFillStyleLst, since both hold the same choice of fills.
	 */
	@Override
	public void onElementStart(String s, String s1, String s2,
			Attributes attributes) {
		if(s1.equalsIgnoreCase("noFill")){
			helper = new NoFillHandler(parser);
			helper.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("solidFill")){
			helper = new SolidFillHandler(parser);
			helper.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("gradFill")){
			helper = new GradientFillHandler(parser);
			helper.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("blipFill")){
			helper = new BlipFillHandler(parser);
			helper.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("pattFill")){
			helper = new PatternFillHandler(parser);
			helper.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("grpFill")){
			helper = new GroupFillHandler(parser);
			helper.beginElement(s, s1, s2, attributes);
		}else{
			helper = getHelper();
			helper.beginElement(s, s1, s2, attributes);
		}
	}

	@Override
	public void onElementCreate(String s, String s1, String s2,
			Attributes attributes) {
		// A fresh list is created per list element, so the normal and background fill lists never
		// share a result.
		result = new FillStyleList();
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		// Fills are appended in document order and not keyed by name, because theme fill styles
		// are picked by their position in the list.
		XmlNode xmlNode = helper.getResult();
		if(xmlNode != null){
			result.addChild(xmlNode);
		}
	}

}//end FillStyleHandler class
