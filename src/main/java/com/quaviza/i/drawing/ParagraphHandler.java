/*
 * Builds a Paragraph node from a paragraph element, sending properties, runs, breaks, fields and
 * end-of-paragraph run properties to their handlers. Property results are stored under their tag
 * and content results are appended, so the child list keeps runs, breaks and fields in document
 * order.
 */
package com.quaviza.i.drawing;

import com.quaviza.h.shape.Paragraph;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * <p>Parses a text paragraph.</p>
 * <p>pPr and endParaRPr are stored under their tag; runs, breaks and fields are added as children.</p>
 */
public class ParagraphHandler extends ElementHandler
{
	public ParagraphHandler(XmlHandler handler){
		super(handler);
	}

	@Override
	public void onElementStart(String uri, String tag, String originalTag, Attributes attributes) {

		if (tag.equalsIgnoreCase("pPr")) { 
			// Paragraph properties are parsed by GroupShapeParser, the same parser RunHandler uses
			// for its pPr.
			this.child = new GroupShapeParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		} 
		else
		if ( tag.equalsIgnoreCase("r") ) {
			this.child = new RunParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else
		if ( tag.equalsIgnoreCase("br") ) {
			this.child = new TextRunParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else 
		if ( tag.equalsIgnoreCase("fld") ) {
			// A fld element is parsed by RunHandler, which copies its attributes, keeps pPr and
			// rPr by name, and appends its t text.
			this.child = new RunHandler( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}		
		else 
		if ( tag.equalsIgnoreCase("endParaRPr") ) { // end of paragraph run properties
			// SizedElementHandler keeps only the sz attribute of endParaRPr and stores its
			// children by tag.
			this.child = new SizedElementHandler( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else { 
			this.child = this.getHelper();
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
	}
	
	@Override
	public void onElementInit(String uri, String tag, String originalTag, Attributes attributes){
		
		this.result = new Paragraph();
	}
 
	@Override
	public void onElementEnd(String uri, String tag, String originalTag) {
		
		XmlNode ret = this.child.getResult();
		if (ret!=null) {
			
			// The first test checks the returned node's name and the second checks the element
			// tag. Either one sends the result to putChild under the tag; anything else, including
			// helper results, is appended.
			if(ret.name.equalsIgnoreCase("pPr") || tag.equalsIgnoreCase("endParaRPr") ){
				this.result.putChild(tag, ret);
			}
			else{
				this.result.addChild(ret);
			}			
		}
	}
	
	
}
