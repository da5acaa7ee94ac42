/*
 * Parses a run-like element into a Bullet node whose attributes are copied at init. pPr, rPr and t
 * each go to a dedicated handler, and onElementEnd routes their results by node name. Results with
 * any other name, including those from the generic helper, are dropped.
 */
package com.quaviza.i.drawing;

import com.quaviza.h.shape.Bullet;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * <p>Parses a run-like element (used for fld): its attributes are copied,
 * pPr and rPr are stored by name and the t element is added as a child.</p>
 */
public class RunHandler extends ElementHandler
{
	public RunHandler(XmlHandler handler) {
		super(handler);
	}

	@Override
	public void onElementStart(String uri, String tag, String originalTag, Attributes attributes){
		if(tag.equalsIgnoreCase("pPr")){
			// pPr reuses GroupShapeParser, the same parser ParagraphHandler uses for paragraph
			// properties.
			this.child = new GroupShapeParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else if(tag.equalsIgnoreCase("rPr")){
			this.child = new RunPropertiesParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else if(tag.equalsIgnoreCase("t")){
			// The text is collected by TextContentParser, because this handler's onCharacters
			// discards character data.
			this.child = new TextContentParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}		
		else{			
			this.child = getHelper();
			this.child.beginElement(uri, tag, originalTag, attributes);
	 	}
	}	
	
	@Override
	public void onElementInit(String uri, String tag, String originalTag, Attributes attributes){

		this.result = new Bullet();

		this.applyAttributes(attributes);
	}
	
	@Override
	public void onElementEnd(String uri, String tag, String originalTag){
		XmlNode ret = this.child.getResult();		
		if(ret != null){	
			if( ret.name.equalsIgnoreCase("pPr") ){ 
				this.result.putChild( "pPr", ret );
			}
			else if( ret.name.equalsIgnoreCase("rPr") ){ 
				this.result.putChild( "rPr", ret );
			}
			else if( ret.name.equalsIgnoreCase("t") ){ 
				// t results are appended rather than keyed, so several t children are all kept in
				// order.
				this.result.addChild( ret );
			}
		}		
	}
	
	@Override
	public void onCharacters(char[] ch, int start, int length){
		//character data is ignored
	}
	
}
