/*
 * Builds a GuideList from a gdLst element in the same way AvLstHandler builds its AdjustList. Each
 * gd start tag becomes a Guide with its name and fmla, appended in document order to the list made
 * in onElementInit, while other child tags go to the helper from getHelper.
 */
package com.quaviza.i.line;

import com.quaviza.model.XmlHandler;
import com.quaviza.h.geometry.Guide;
import com.quaviza.h.geometry.GuideList;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GdListHandler extends ElementHandler{
	
	public GdListHandler(XmlHandler document){
		super(document);
	}

	@Override
	public void onElementStart(String s, String s1, String s2,
			Attributes attributes) {
		if(s1.equalsIgnoreCase("gd")){
			Guide geomGuide = new Guide();
			String s3 = attributes.getValue("name");
			String s4 = attributes.getValue("fmla");
			// An absent attribute is skipped rather than stored as null.
			if(s3 != null)
				geomGuide.setAttribute("name", s3);
			if(s4 != null)
				geomGuide.setAttribute("fmla", s4);
			result.addChild(geomGuide);
		}else{
			child = getHelper();
			child.beginElement(s, s1, s2, attributes);
		}
	}

	@Override
	public void onElementInit(String s, String s1, String s2,
			Attributes attributes) {
		result = new GuideList();
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		if(child.getResult() != null){
			
		}
	}

}//end GdListHandler class
