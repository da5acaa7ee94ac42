/*
 * Parses a graphic frame into a GraphicFrame by sending its non-visual properties, transform and
 * graphic children to dedicated handlers and storing each result under a fixed key. onElementEnd
 * picks the key from the returned node's name, not from the tag, so a result with any other name
 * is dropped. Character data between children is discarded.
 */
package com.quaviza.i.drawing;

import com.quaviza.h.shape.GraphicFrame;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * <p>Parses graphicFrame.</p>
 * <p>Stores child elements : nvGraphicFramePr, xfrm, graphic</p>
 */
 
public class GraphicFrameHandler extends ElementHandler
{
	public GraphicFrameHandler(XmlHandler handler) {
		super(handler);
	}
	
	@Override
	public void onElementStart(String uri, String tag, String originalTag, Attributes attributes){
		if(tag.equalsIgnoreCase("nvGraphicFramePr")){
			
			this.child = new NonVisualFrameHandler( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else					
		if( tag.equalsIgnoreCase("xfrm") ){
			
			this.child = new TransformParser( document );			
			this.child.beginElement(uri, tag, originalTag, attributes);		 
		}
		else
		if(tag.equalsIgnoreCase("graphic") ){			
			this.child = new GraphicHandler( document );			
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else{
            // Other children still get the helper, but onElementEnd ignores their results unless
            // the node's name matches one of the four checked names.
            this.child = this.getHelper();
            this.child.beginElement(uri, tag, originalTag, attributes);
			 
	 	}
	}
	
	@Override
	public void onElementInit(String uri, String tag, String originalTag, Attributes attributes){
 
		// The GraphicFrame created here is what onElementEnd fills; a frame with no recognised
		// children stays empty.
		this.result = new GraphicFrame();		
	}

	@Override
	public void onElementEnd(String uri, String tag, String originalTag){
		XmlNode ret = this.child.getResult();		
		if (ret != null){	
			
			// Name comparison is case-insensitive, and each kind is always stored under the same
			// key, so a repeated nvGraphicFramePr targets the same slot.
			if( ret.name.equalsIgnoreCase("nvGraphicFramePr") ){ 
				this.result.putChild( "nvGraphicFramePr", ret );
			}
			else if( ret.name.equalsIgnoreCase("xfrm") ){ 
				this.result.putChild( "xfrm", ret );
			} 
			else if( ret.name.equalsIgnoreCase("graphicData") ){ 
				//Note: child name is "graphicData" parent expects "graphic"
				this.result.putChild( "graphic", ret );
			} 
			else if( ret.name.equalsIgnoreCase("graphic") ){ 
				// A graphic node that was not replaced by graphicData is accepted under the same
				// "graphic" key.
				this.result.putChild( "graphic", ret );
			} 
		}
	}
	
	@Override
	public void onCharacters(char[] ch, int start, int length){
		//character data is ignored
	}

}
