package com.quaviza.i.line;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.geometry.PathList;
import com.quaviza.parse.ElementParser;

import org.xml.sax.Attributes;

/**
 * Collects every path of a pathLst into a PathList, keeping document order.
 */
public class PathListHandler extends ElementParser{
	
	public PathListHandler(BaseColorParser parser){
		super(parser);
	}
	
	@Override
	public void onElementStart(String s, String s1, String s2,
			Attributes attributes) {
		if(s1.equalsIgnoreCase("path")){
			helper = new PathHandler(parser);
			helper.beginElement(s, s1, s2, attributes);
		}else{
			helper = getHelper();
			helper.beginElement(s, s1, s2, attributes);
		}
	}

	@Override
	public void onElementCreate(String s, String s1, String s2,
			Attributes attributes) {
		result = new PathList();
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		// A null result from the child handler adds nothing to the list.
		XmlNode xmlNode = helper.getResult();
		if(xmlNode != null)
			result.addChild(xmlNode);
	}

}//end PathListHandler class
