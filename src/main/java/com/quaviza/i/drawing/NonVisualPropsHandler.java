/*
 * Parses non-visual properties into a Blip node: nvPr and cNvPr go to their dedicated handlers,
 * and all other children go to the generic helper.
 */
package com.quaviza.i.drawing;

import com.quaviza.h.shape.Blip;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * <p>Parses non-visual properties with nvPr and cNvPr children, stored under their tag.</p>
 */
  
public class NonVisualPropsHandler extends ElementHandler
{
	public NonVisualPropsHandler(XmlHandler handler) {
		super(handler);
	}
	
	@Override
	public void onElementStart(String uri, String tag, String originalTag, Attributes attributes){
        // Tags are compared case-insensitively; any tag not listed falls through to the helper
        // below.
        if (tag.equalsIgnoreCase("nvPr")){
        	
        	this.child = new PlaceholderHandler( document );
    		this.child.beginElement(uri, tag, originalTag, attributes);
        }
        else if (tag.equalsIgnoreCase("cNvPr")){
         	
        	this.child = new NonVisualPropsParser( document );
        	this.child.beginElement(uri, tag, originalTag, attributes);
        }
        else{ 		
 			this.child = this.getHelper();			
			this.child.beginElement(uri, tag, originalTag, attributes);
        }
	}
	
	@Override
	public void onElementInit(String uri, String tag, String originalTag, Attributes attributes){
		this.result = new Blip();
 		
	}
 	
	@Override
	public void onElementEnd(String uri, String tag, String originalTag){
		XmlNode ret = this.child.getResult();
		if (ret != null){			
			// Unlike the name-checked handlers nearby, every non-null result is kept, keyed by the
			// tag of the element that just ended, so helper results for unknown tags are stored
			// too.
			this.result.putChild(tag, ret);
		}
	}
	
	
}
