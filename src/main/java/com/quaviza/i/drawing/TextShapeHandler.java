/*
 * Parses non-visual shape properties into an Effect node, routing nvPr, cNvPr and cNvSpPr to their
 * parsers and storing every non-null result under the tag that produced it.
 */
package com.quaviza.i.drawing;

import com.quaviza.h.shape.Effect;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * <p>Parses an element with nvPr, cNvPr and cNvSpPr children, stored under their tag.</p>
 */

public class TextShapeHandler extends ElementHandler
{
	public TextShapeHandler(XmlHandler handler) {
		super(handler);
	}
	
	@Override
	public void onElementStart(String uri, String tag, String originalTag, Attributes attributes) {
				
		// Tags are compared case-insensitively; nvPr reuses PlaceholderHandler, which keeps
		// isPhoto, userDrawn and the ph child.
		if ( tag.equalsIgnoreCase("nvPr")) {
			this.child = new PlaceholderHandler( document );
			this.child.beginElement(uri, tag, originalTag, attributes); 
		} 
		else if ( tag.equalsIgnoreCase("cNvPr" )){
			this.child = new NonVisualPropsParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes); 
		}
		else if ( tag.equalsIgnoreCase("cNvSpPr" )){
			// cNvSpPr (txBox and spLocks) is parsed with NonVisualSpParser.
			this.child = new NonVisualSpParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes); 
		}
		else {
			// Unknown children still reach the helper, and its non-null result is stored under the
			// unknown tag.
			this.child = this.getHelper();
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
	}
	
	@Override
	public void onElementInit(String uri, String tag, String originalTag, Attributes attributes){	
		
		// The Effect must exist before the first child ends, because onElementEnd writes into it
		// without a null check.
		this.result = new Effect();
 	}
  
	@Override
	public void onElementEnd(String uri, String tag, String originalTag){
		XmlNode ret = this.child.getResult();		
		if (ret != null){
			//add to result
			this.result.putChild(tag, ret); 
		}
	}
	
	
}
