/*
 * Builds an AdjustList from an avLst element. onElementInit creates the list, and each gd start
 * tag is turned straight into a Guide and appended in document order. Any other child tag is
 * handed to the helper from getHelper.
 */
package com.quaviza.i.line;

import com.quaviza.model.XmlHandler;
import com.quaviza.h.geometry.AdjustList;
import com.quaviza.h.geometry.Guide;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Collects the gd guides of an avLst into an AdjustList. GdListHandler parses gd the same way
 * but produces a GuideList.
 */
public class AvLstHandler extends ElementHandler{
	 
	public AvLstHandler(XmlHandler document){
		super(document);
	}
	
	@Override
	public void onCharacters(char ac[], int i, int j) {
		
	}

	@Override
	public void onElementStart(String s,String name,String s2,Attributes attributes){
		// gd carries everything in its attributes, so the Guide is finished here without a child
		// handler, and name and fmla are set only when present.
		if(name.equalsIgnoreCase("gd")){
			Guide geomGuide = new Guide();
			String s3 = attributes.getValue("name");
			String s4 = attributes.getValue("fmla");
			if(s3 != null)
				geomGuide.setAttribute("name",s3);
			if(s4!=null)
				geomGuide.setAttribute("fmla", s4);
					result.addChild(geomGuide);
		}else{
			child = getHelper();
			child.beginElement(s, name, s2, attributes);
		}
	}

	@Override
	public void onElementInit(String s, String s1, String s2,
			Attributes attributes) {
		result = new AdjustList();
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		if(child.getResult() != null){
			
		}
	}

}//end AvLstHandler class
