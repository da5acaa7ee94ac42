package com.quaviza.i.line;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.geometry.Geometry;
import com.quaviza.h.geometry.Rect2;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 *    <xsd:element name="avLst" type="CT_GeomGuideList" minOccurs="0"/>
 *    <xsd:element name="gdLst"  type="CT_GeomGuideList" minOccurs="0"/>
 *    <xsd:element name="ahLst" type="CT_AdjustHandleList" minOccurs="0"/>
 *    <xsd:element name="cxnLst" type="CT_ConnectionSiteList" minOccurs="0"/>
 *    <xsd:element name="rect" type="CT_GeomRect" minOccurs="0"/>
 *    <xsd:element name="pathLst" type="CT_Path2DList" minOccurs="0" maxOccurs="1"/>
 *
 *
 */
public class CustomGeometryParser extends ElementHandler{
	
	public CustomGeometryParser(XmlHandler document){
		super(document);
	}
	
	@Override
	public void onCharacters(char ac[], int i, int j){
		
	}
	
	/**
	 * Only avLst, gdLst and pathLst get dedicated handlers. ahLst, cxnLst and any other child go
	 * to the default helper from getHelper().
	 */
	@Override
	public void onElementStart(String s,String s1,String s2,Attributes attributes){
		if(s1.equalsIgnoreCase("avLst")){
			child = new AvLstHandler(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("gdLst")){
			child = new GdListHandler(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("rect")){
			// rect has no children, so its Rect2 is built here from l, t, r and b and stored at
			// once under the element name. Absent edges stay unset.
			String s3 = attributes.getValue("l");
			String s4 = attributes.getValue("t");
			String s5 = attributes.getValue("r");
			String s6 = attributes.getValue("b");
			Rect2 geomRect = new Rect2();
			if(s3!=null)
				geomRect.setAttribute("l",s3);
			if(s4!=null)
				geomRect.setAttribute("t", s4);
			if(s5!=null)
				geomRect.setAttribute("r",s5);
			if(s6!=null)
				geomRect.setAttribute("b", s6);
			result.putChild(s1, geomRect);
		}else if(s1.equalsIgnoreCase("pathLst")){
			child = new PathListHandler(document);
			child.beginElement(s, s1, s2, attributes);
		}else{
			child = getHelper();
			child.beginElement(s, s1, s2, attributes);
		}
	}

	@Override
	public void onElementInit(String s,String s1,String s2,Attributes attributes){
		result = new Geometry();
	}

	/**
	 * The finished child is stored under the closing element's name. This keeps avLst and gdLst
	 * apart even though both hold guides.
	 */
	@Override
	public void onElementEnd(String s,String name,String s2){
		XmlNode xmlNode = child.getResult();
		if(null != xmlNode){
			result.putChild(name, xmlNode);
		}
	}

}//end CustomGeometryParser class
