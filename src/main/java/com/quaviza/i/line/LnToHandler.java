package com.quaviza.i.line;

import com.quaviza.model.XmlHandler;
import com.quaviza.h.geometry.Point2;
import com.quaviza.h.geometry.LineTo;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 *    <xsd:element name="pt" type="CT_AdjPoint2D" minOccurs="1" maxOccurs="1"/>
 *    <xsd:attribute name="x" type="ST_AdjCoordinate" use="required"/>
 *    <xsd:attribute name="y" type="ST_AdjCoordinate" use="required"/>
 *
 */
public class LnToHandler extends ElementHandler{
	
	public LnToHandler(XmlHandler document){
		super(document);
	}

	/**
	 * lnTo holds a single pt, which becomes one Point2 on the LineTo. x and y are set even
	 * when absent, so a missing coordinate reaches setAttribute as null.
	 */
	@Override
	public void onElementStart(String s,String name,String s2,Attributes attributes){
		if(name.equalsIgnoreCase("pt")){
			Point2 point = new Point2();
			String s3 = attributes.getValue("x");
			String s4 = attributes.getValue("y");
			point.setAttribute("x", s3);
			point.setAttribute("y", s4);
			result.addChild(point);
		}else{
			child = getHelper();
			child.beginElement(s, name, s2, attributes);
		}
	}

	@Override
	public void onElementInit(String s, String s1, String s2,
			Attributes attributes) {
		// The LineTo must exist before the pt arrives, because onElementStart adds to result.
		result = new LineTo();
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		if(child.getResult() != null){
			
		}
	}

}//end LnToHandler class
