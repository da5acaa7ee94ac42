/*
 * Collects a graphic frame's non-visual properties into a Hyperlink node, parsing cNvPr, nvPr and
 * cNvGraphicFramePr with dedicated handlers. Only results named cNvPr or nvPr are kept, each under
 * its own key.
 */
package com.quaviza.i.drawing;

import com.quaviza.h.shape.Hyperlink;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * <p>Parses nvGraphicFramePr.</p>
 * <p>Stores child elements : cNvPr, nvPr</p>
 */
 
public class NonVisualFrameHandler extends ElementHandler
{
	public NonVisualFrameHandler(XmlHandler handler) {
		super(handler);
	}

	@Override
	public void onElementStart(String uri, String tag, String originalTag, Attributes attributes){
	    if (tag.equalsIgnoreCase("cNvPr")){
        	
        	this.child = new NonVisualPropsParser( document );
        	this.child.beginElement(uri, tag, originalTag, attributes);
        }
	    else if (tag.equalsIgnoreCase("nvPr")){	      
        	
	    	this.child = new PlaceholderHandler( document );
    		this.child.beginElement(uri, tag, originalTag, attributes);  
        }	
        else if (tag.equalsIgnoreCase("cNvGraphicFramePr")){
        	
        	// cNvGraphicFramePr is parsed, but onElementEnd drops its result unless that result is
        	// named cNvPr or nvPr.
        	this.child = new GraphicFrameLocksParser( document );
    		this.child.beginElement(uri, tag, originalTag, attributes);
        }
        else{ 		
 			// Unknown children are parsed by the helper, and the name check in onElementEnd then
 			// discards their results.
 			this.child = this.getHelper();			
			this.child.beginElement(uri, tag, originalTag, attributes);
        }
	}
	
	@Override
	public void onElementInit(String uri, String tag, String originalTag, Attributes attributes){

		this.result = new Hyperlink();				
			
	}

	@Override
	public void onElementEnd(String uri, String tag, String originalTag){
		XmlNode ret = this.child.getResult();		
		if (ret != null){ 			
			
			// The key comes from the returned node's name, compared case-insensitively; a null
			// result from any child is ignored.
			if(ret.name.equalsIgnoreCase("cNvPr") ){ 
				this.result.putChild( "cNvPr", ret );
			}
			else if(ret.name.equalsIgnoreCase("nvPr") ){
				this.result.putChild( "nvPr" , ret );
			}			
		}		
	}
	
}
