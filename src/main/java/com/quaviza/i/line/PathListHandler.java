/*
 * Gathers the path elements of a pathLst into a PathList. Each path start tag is handed to a new
 * PathHandler, and when the element closes, that handler's result is appended in document order.
 */
package com.quaviza.i.line;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.geometry.PathList;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class PathListHandler extends ElementHandler{
	
	public PathListHandler(XmlHandler document){
		super(document);
	}
	
	@Override
	public void onElementStart(String s, String s1, String s2,
			Attributes attributes) {
		if(s1.equalsIgnoreCase("path")){
			child = new PathHandler(document);
			child.beginElement(s, s1, s2, attributes);
		}else{
			child = getHelper();
			child.beginElement(s, s1, s2, attributes);
		}
	}

	@Override
	public void onElementInit(String s, String s1, String s2,
			Attributes attributes) {
		result = new PathList();
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		// Reads the result of whichever handler onElementStart last assigned to child, and a null
		// result adds nothing.
		XmlNode xmlNode = child.getResult();
		if(xmlNode != null)
			result.addChild(xmlNode);
	}

}//end PathListHandler class
