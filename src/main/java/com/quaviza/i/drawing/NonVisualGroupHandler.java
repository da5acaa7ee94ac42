/*
 * Collects a group's non-visual properties into a Size node. cNvPr, cNvGrpSpPr and nvPr each get a
 * dedicated handler, and onElementEnd stores each result under the key matching its name. Results
 * with any other name, including those from the generic helper, are not kept.
 */
package com.quaviza.i.drawing;

import com.quaviza.h.shape.Size;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * <p>Parses nvGrpSpPr.</p>
 * <p>Stores child elements : cNvPr, cNvGrpSpPr, nvPr</p>
 */
 
public class NonVisualGroupHandler extends ElementHandler
{
	public NonVisualGroupHandler(XmlHandler handler) {
		super(handler);
	}

	@Override
	public void onElementStart(String uri, String tag, String originalTag, Attributes attributes){
		if (tag.equalsIgnoreCase("cNvPr")){
			this.child = new NonVisualPropsParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else
		if (tag.equalsIgnoreCase("cNvGrpSpPr")){
			// cNvGrpSpPr is parsed by PlaceholderParser2, and its result is kept only if that
			// parser names it cNvGrpSpPr.
			this.child = new PlaceholderParser2( document );
			this.child.beginElement(uri, tag, originalTag, attributes); 
		}
		else 
		if (tag.equalsIgnoreCase("nvPr")){
			this.child = new PlaceholderHandler( document );
			this.child.beginElement(uri, tag, originalTag, attributes); 
		}
		else{
			this.child = this.getHelper();
			this.child.beginElement(uri, tag, originalTag, attributes);
	 	}
		
	}
	
	@Override
	public void onElementInit(String uri, String tag, String originalTag, Attributes attributes){

		this.result = new Size();
	}
	
	@Override
	public void onElementEnd(String uri, String tag, String originalTag){
		XmlNode ret = this.child.getResult(); 
		if (ret != null){ 			
			
			// Keys come from the node's name rather than the element tag, so renaming a node in a
			// child parser changes where it is stored, or whether it is stored at all.
			if(ret.name.equalsIgnoreCase("cNvPr") ){
				this.result.putChild( "cNvPr", ret );			
			}
			else if(ret.name.equalsIgnoreCase("cNvGrpSpPr") ){
				this.result.putChild( "cNvGrpSpPr" , ret );
			}
			else if( ret.name.equalsIgnoreCase("nvPr") ){
				this.result.putChild( "nvPr" , ret );
			}
			
		} 
	}
	
}
