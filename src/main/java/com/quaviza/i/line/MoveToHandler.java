package com.quaviza.i.line;

import com.quaviza.model.XmlHandler;
import com.quaviza.h.geometry.Point2;
import com.quaviza.h.geometry.MoveTo;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 *    <xsd:element name="pt" type="CT_AdjPoint2D" minOccurs="1" maxOccurs="1"/>
 *    <xsd:attribute name="x" type="ST_AdjCoordinate" use="required"/>
 *    <xsd:attribute name="y" type="ST_AdjCoordinate" use="required"/>
 *
 */
public class MoveToHandler extends ElementHandler{
	
	public MoveToHandler(XmlHandler document){
		super(document);
	}

	@Override
	public void onElementStart(String s, String name, String s2,
			Attributes attributes) {
		// moveTo holds a single pt, which becomes the starting Point2 of the MoveTo. x and y
		// are passed through even when absent, so a missing one reaches setAttribute as null.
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
		// The MoveTo must exist before the pt arrives, because onElementStart adds to result.
		result = new MoveTo();
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		if(child.getResult() != null){
			
		}
	}

}//end MoveToHandler class
