/*
 * Sends an object container's children to matching parsers and collects their results into a
 * Connection node, each stored under the tag of the element that produced it.
 */
package com.quaviza.i.drawing;

import com.quaviza.h.shape.Connection;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * <p>Dispatches the children of an object container to the matching parser:
 * oleObj/control, sp and pic; anything else goes to the generic helper.</p>
 */
public class ObjectDispatchHandler extends ElementHandler
{
	public ObjectDispatchHandler(XmlHandler handler) {
		super(handler);
	}

	@Override
	public void onElementStart(String uri, String tag, String originalTag, Attributes attributes) {
		
		// oleObj and control share PictureHandler, which copies the element's attributes and keeps
		// its pic child.
		if(tag.equalsIgnoreCase("oleObj") || tag.equalsIgnoreCase("control")){
			this.child = new PictureHandler( this.document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else if (tag.equals("sp") ){
			// The sp check uses equals, so it is case-sensitive unlike the others: only the exact
			// lowercase "sp" reaches ShapeParser, and any other casing falls to the helper.
			this.child = new ShapeParser( this.document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else if( tag.equalsIgnoreCase("pic") ){
			this.child = new PictureParser( this.document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else{
			this.child = this.getHelper();			
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
	}
 
	@Override
	public void onElementInit(String uri, String tag, String originalTag, Attributes attributes){

		this.result = new Connection();
		
	}
	
	@Override
	public void onElementEnd(String uri, String tag, String originalTag) {
		XmlNode ret = this.child.getResult();
		if (ret != null){
			// Any non-null result is stored under its tag, so helper output for unknown tags is
			// kept as well.
			this.result.putChild(tag, ret);
		}
	}
 
}
