/*
 * Parses nvPr into a Bounds node, copying two attributes at init and keeping only the ph child
 * parsed by PlaceholderParser.
 */
package com.quaviza.i.drawing;

import com.quaviza.h.shape.Bounds;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * <p>Parses nvPr, keeping the <strong>isPhoto</strong> and <strong>userDrawn</strong> attributes
 * and the ph child.</p>
 */
   
public class PlaceholderHandler extends ElementHandler
{
	public PlaceholderHandler( XmlHandler handler){
		super(handler);
	}
	
	@Override
	public void onElementStart(String uri, String tag, String originalTag, Attributes attributes){
		if(tag.equalsIgnoreCase("ph")){
			this.child = new PlaceholderParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else{
			this.child = this.getHelper();
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
	}
	
	@Override
	public void onElementInit(String uri, String tag, String originalTag, Attributes attributes){
		
		this.result = new Bounds();
		
		// These attributes are looked up by qualified name, so a prefixed form of either attribute
		// would not match here.
		String value = attributes.getValue("isPhoto");
		String userDrawn = attributes.getValue("userDrawn");
		// Each attribute is copied only when present; an absent attribute leaves no entry rather
		// than an empty value.
		if(value != null){
			this.result.putAttribute("isPhoto", value );	
		}
		if(userDrawn != null){
			this.result.putAttribute("userDrawn", userDrawn );	
		}		
	}

	@Override
	public void onElementEnd(String uri, String tag, String originalTag){
		XmlNode ret = this.child.getResult();		
		// Helper results for other children are ignored; only a node named ph, compared
		// case-insensitively, is stored.
		if (ret != null && ret.name.equalsIgnoreCase("ph")){
			
			this.result.putChild("ph", ret); 
		}
	}

}
