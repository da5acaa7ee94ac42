/*
 * Parses an OLE object or control into an Outline node: onElementInit copies the element's
 * attributes, and only a child result named "pic" is stored.
 */
package com.quaviza.i.drawing;

import com.quaviza.h.shape.Outline;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**  
 * <p>Parses an OLE object or control: its attributes are copied and the pic child is stored.</p>
 */

public class PictureHandler extends ElementHandler
{
	public PictureHandler(XmlHandler handler) {
		super(handler);
	}
	
	@Override
	public void onElementStart(String uri, String tag, String originalTag, Attributes attributes){		
		// pic children are parsed by PictureParser; every other child goes to the helper, and
		// onElementEnd discards its result.
		if (tag.equalsIgnoreCase("pic")) {
		
			this.child = new PictureParser(document);
			this.child.beginElement(uri, tag, originalTag, attributes);
		} 
		else {
			this.child = this.getHelper();
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
	}
	
	@Override
	public void onElementInit(String uri, String tag, String originalTag, Attributes attributes){	
		
		this.result = new Outline();
		
		this.applyAttributes(attributes);
 	}
	
	@Override
	public void onElementEnd(String uri, String tag, String originalTag){		
		XmlNode ret = this.child.getResult();
		// A pic result is kept only when its node is named "pic", case-insensitively, and repeated
		// pic children all target the same key.
		if (ret != null && ret.name.equalsIgnoreCase("pic") ){
			this.result.putChild("pic", ret);
		}		
	}
 
	
}
