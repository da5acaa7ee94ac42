/*
 * Parses group shape properties into a GroupShapeProperties node, sending the transform and each
 * fill kind to its own parser. Every non-null child result is stored under the tag of the element
 * that produced it. Unlisted children handled by the generic helper are therefore stored by tag
 * too. The bwMode attribute is read by qualified name at init.
 */
package com.quaviza.i.drawing;

import com.quaviza.h.shape.GroupShapeProperties;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.fill.EmptyBlockParser;
import com.quaviza.parser.fill.ColorListParser;
import com.quaviza.parser.fill.GradientParser;
import com.quaviza.parser.fill.PatternFillParser;
import com.quaviza.parser.fill.TileParser;

import org.xml.sax.Attributes;

/**
 * <p>Parses group shape properties (grpSpPr), keeping the <strong>bwMode</strong> attribute.</p>
 * <p>Stores child elements under their tag : xfrm, noFill, solidFill, gradFill, blipFill, pattFill, grpFill</p>
 */
public class ShapePropertiesHandler extends ElementHandler
{
	public ShapePropertiesHandler(XmlHandler handler) {
		super(handler);
	}

	@Override
	public void onElementStart(String uri, String tag, String originalTag, Attributes attributes){
		
		if(tag.equalsIgnoreCase("xfrm")){
			// TransformParser is the same parser GraphicFrameHandler uses for a frame's xfrm.
			this.child = new TransformParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else if(tag.equalsIgnoreCase("noFill")){
			// The tag alone chooses the parser: noFill goes to EmptyBlockParser, solidFill to
			// ColorListParser, and gradFill, blipFill, pattFill and grpFill to their own parsers
			// below.
			this.child = new EmptyBlockParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else if(tag.equalsIgnoreCase("solidFill")){
			this.child = new ColorListParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else if(tag.equalsIgnoreCase("gradFill")){
			this.child = new GradientParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else if(tag.equalsIgnoreCase("blipFill")){
			this.child = new BlipFillParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else if(tag.equalsIgnoreCase("pattFill")){
			this.child = new PatternFillParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else if(tag.equalsIgnoreCase("grpFill")){
			
			this.child = new TileParser( document );
			this.child.beginElement(uri, tag, originalTag, attributes);
		}
		else{
 			this.child = this.getHelper();			
			this.child.beginElement(uri, tag, originalTag, attributes);
	 	}
	}
	
	@Override
	public void onElementInit(String uri, String tag, String originalTag, Attributes attributes){
		this.result = new GroupShapeProperties();
		
		//Attr
		String value = attributes.getValue("bwMode");
		// bwMode is copied only when present; a missing attribute leaves no entry rather than an
		// empty value.
		if(value != null){
			this.result.putAttribute("bwMode", value);	
		}
	}
 
	@Override
	public void onElementEnd(String uri, String tag, String originalTag){
		XmlNode ret = this.child.getResult();
		if (ret != null){
			
			// Because the key is the tag rather than the node name, the stored key always matches
			// the XML element, whatever name the child parser gives its node.
			this.result.putChild( tag , ret );
			
		}
	}
 
}
