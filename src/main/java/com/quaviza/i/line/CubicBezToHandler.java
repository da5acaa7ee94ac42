package com.quaviza.i.line;

import com.quaviza.model.XmlHandler;
import com.quaviza.h.geometry.Point2;
import com.quaviza.h.geometry.CubicBezier;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Collects the pt control points of a cubicBezTo path command.
 */
public class CubicBezToHandler extends ElementHandler{
	
	public CubicBezToHandler(XmlHandler document){
		super(document);
	}

	@Override
	public void onElementStart(String s, String s1, String s2,
			Attributes attributes) {
		// Each pt becomes one Point2, appended in document order so the control points keep
		// their sequence. Unlike ArcSegment's checked attributes, x and y are passed even when absent.
		if(s1.equalsIgnoreCase("pt")){
			Point2 point = new Point2();
			String s3 = attributes.getValue("x");
			String s4 = attributes.getValue("y");
			point.setAttribute("x", s3);
			point.setAttribute("y", s4);
           result.addChild(point);
		}else{
			child = getHelper();
			child.beginElement(s, s1, s2, attributes);
		}
	}

	@Override
	public void onElementInit(String s, String s1, String s2,
			Attributes attributes) {
		result = new CubicBezier();
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		if(child.getResult() != null){
			
		}
	}

}//end CubicBezToHandler class
