/*
 * Parses a shape group into a GroupShape, routing each child tag to the handler for that kind of
 * content. A nested grpSp creates another GroupShapeHandler, so groups are parsed recursively to
 * whatever depth the XML has. The two property children are stored by name. Every other non-null
 * result, including results from the generic helper, is appended in document order.
 */
package com.quaviza.i.drawing;

import com.quaviza.h.shape.GroupShape;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * <p>Parses a group of shapes (grpSp, wgp, wpc, lockedCanvas).</p>
 * <p>nvGrpSpPr and grpSpPr are stored by name, all other children are added.</p>
 */

public class GroupShapeHandler extends ElementHandler
{
	public GroupShapeHandler(XmlHandler handler) {
		super(handler);
	}
 
	@Override
	public void onElementStart(String uri, String tag, String originalTag, Attributes attributes){
		
    	// Matching is case-insensitive, so the same handler serves each of the group containers it
    	// is created for.
    	if( tag.equalsIgnoreCase("nvGrpSpPr") ){
    		this.child = new NonVisualGroupHandler( document );
			this.child.beginElement(uri, tag, originalTag, attributes);	    		
    	}
    	else if( tag.equalsIgnoreCase("grpSpPr") ){
    		this.child = new ShapePropertiesHandler( document );
			this.child.beginElement(uri, tag, originalTag, attributes);	    		
    	}
    	else if( tag.equalsIgnoreCase("sp") || tag.equalsIgnoreCase("wsp") ){
    		this.child = new ShapeParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);	    		
    	}
    	else if( tag.equalsIgnoreCase("grpSp") ){
    		// Each nested group gets a fresh handler on the same document, and its GroupShape
    		// comes back through onElementEnd as an ordinary appended child.
    		this.child = new GroupShapeHandler( document );
			this.child.beginElement(uri, tag, originalTag, attributes);	    		
    	}    	
    	else if( tag.equalsIgnoreCase("graphicFrame") ){
    		this.child = new GraphicFrameHandler( document );
			this.child.beginElement(uri, tag, originalTag, attributes);	    		
    	} 
    	else if( tag.equalsIgnoreCase("pic") ){
    		this.child = new PictureParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);	    		
    	} 
    	else if( tag.equalsIgnoreCase("cxnSp") ){
    		this.child = new ShapeParser2( document );
			this.child.beginElement(uri, tag, originalTag, attributes);	    		
    	}
    	else if (tag.equalsIgnoreCase("AlternateContent")){
    		this.child = new AlternateContentParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);	 
    	}
    	else{  
			this.child = this.getHelper();			
			this.child.beginElement(uri, tag, originalTag, attributes);
    	}

	}
	
	@Override
	public void onElementInit(String uri, String tag, String originalTag, Attributes attributes){
		this.result = new GroupShape();
		
	}
 
	@Override
	public void onElementEnd(String uri, String tag, String originalTag){
		XmlNode ret = this.child.getResult();
		if (ret != null){
			
			// The choice uses the returned node's name, so a property node that a child parser
			// names differently would be appended instead of stored.
			if(ret.name.equalsIgnoreCase("nvGrpSpPr") ){
				this.result.putChild( "nvGrpSpPr", ret );
			}
			else if(ret.name.equalsIgnoreCase("grpSpPr") ){
				this.result.putChild( "grpSpPr" , ret );
			}
			else{
				// Shapes, pictures, frames and nested groups keep their order of appearance in the
				// child list.
				this.result.addChild(ret);
			}
		}
	}
   
}
