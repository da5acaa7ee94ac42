package com.quaviza.i.line;

import com.quaviza.model.XmlHandler;
import com.quaviza.h.geometry.Point2;
import com.quaviza.h.geometry.QuadBezier;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Collects the pt control points of a quadBezTo path command.
 */
public class QuadBezToHandler extends ElementHandler{
	
	public QuadBezToHandler(XmlHandler document){
		super(document);
	}

	@Override
	public void onElementStart(String s, String name, String s2,
			Attributes attributes) {
		// Each pt becomes one Point2, appended in document order so the control point
		// precedes the end point. x and y are passed even when absent.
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
		result = new QuadBezier();
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		if(child.getResult() != null){
			
		}
	}

}//end QuadBezToHandler class
