package com.quaviza.theme2;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.drawing.theme.ColorScheme;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.fill.ColorChoiceParser;

import org.xml.sax.Attributes;

/**
 *        <xsd:element name="dk1" type="CT_Color" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="lt1" type="CT_Color" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="dk2" type="CT_Color" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="lt2" type="CT_Color" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="accent1" type="CT_Color" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="accent2" type="CT_Color" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="accent3" type="CT_Color" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="accent4" type="CT_Color" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="accent5" type="CT_Color" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="accent6" type="CT_Color" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="hlink" type="CT_Color" minOccurs="1" maxOccurs="1"/>
 *        <xsd:element name="folHlink" type="CT_Color" minOccurs="1" maxOccurs="1"/>
 *        <xsd:any namespace="##other" processContents="lax" minOccurs="0" maxOccurs="unbounded"/>
 *    </xsd:choice>
 *    <xsd:attribute name="name" type="xsd:string" use="required"/>
 *  
 *
 */
public class ColorSchemeHandler extends ElementHandler{
	
	public ColorSchemeHandler(XmlHandler document){
		super(document);
	}
	
	@Override
	public void onCharacters(char ac[], int i, int j) {
		
	}

	/**
	 * Every color slot is parsed by a fresh ColorChoiceParser. This includes tx1 and bg1, which the
	 * schema list above does not name. The branches differ only in which name they accept, and any
	 * other child goes to the default helper.
	 */
	@Override
	public void onElementStart(String s, String s1, String s2,
			Attributes attributes) {
		if(s1.equalsIgnoreCase("dk1")){
			child = new ColorChoiceParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("lt1")){
			child = new ColorChoiceParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("dk2")){
			child = new ColorChoiceParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("lt2")){
			child = new ColorChoiceParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("accent1")){
			child = new ColorChoiceParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("accent2")){
			child = new ColorChoiceParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("accent3")){
			child = new ColorChoiceParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("accent4")){
			child = new ColorChoiceParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("accent5")){
			child = new ColorChoiceParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("accent6")){
			child = new ColorChoiceParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("hlink")){
			child = new ColorChoiceParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("folHlink")){
			child = new ColorChoiceParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("tx1")){
			child = new ColorChoiceParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("bg1")){
			child = new ColorChoiceParser(document);
			child.beginElement(s, s1, s2, attributes);
		}else{
			child = getHelper();
			child.beginElement(s, s1, s2, attributes);
		}
	}

	@Override
	public void onElementInit(String s, String s1, String s2,
			Attributes attributes) {
		// A new ColorScheme is created for each clrScheme element. It must exist before the first
		// slot ends.
		result = new ColorScheme();
	}

	@Override
	public void onElementEnd(String s,String name,String s2){
		// The slot name comes from the closing element. A further slot only needs another accepted
		// name above.
		XmlNode xmlNode = child.getResult();
		if(xmlNode != null){
			// Each color is stored twice: once appended in document order and once keyed by its
			// slot name. It can then be found either by position or by a name such as accent1.
			result.addChild(xmlNode);
			result.putChild(name, xmlNode);
		}
	}

}//end ColorSchemeHandler class
