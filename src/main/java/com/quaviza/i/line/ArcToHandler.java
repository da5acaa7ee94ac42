package com.quaviza.i.line;

import com.quaviza.model.XmlHandler;
import com.quaviza.h.geometry.ArcSegment;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 *  <xsd:attribute name="wR" type="ST_Coordinate32" use="required"/>
 *  <xsd:attribute name="hR" type="ST_Coordinate32" use="required"/>
 *  <xsd:attribute name="stAng" type="ST_PositiveFixedAngle" use="required"/>
 *  <xsd:attribute name="swAng" type="ST_FixedAngle" use="required"/>
 *
 */
public class ArcToHandler extends ElementHandler{
	
	public ArcToHandler(XmlHandler document){
		super(document);
	}

	@Override
	public void onCharacters(char ac[], int i, int j) {
		
	}

	@Override
	public void onElementStart(String s, String s1, String s2,
			Attributes attributes) {
		
	}

	/**
	 * Builds the ArcSegment from its attributes alone, since arcTo has no child elements to collect.
	 */
	@Override
	public void onElementInit(String s, String s1, String s2,
			Attributes attributes) {
		result = new ArcSegment();
		String s3 = attributes.getValue("wR");
		String s4 = attributes.getValue("hR");
		String s5 = attributes.getValue("stAng");
		String s6 = attributes.getValue("swAng");
		// Each attribute is copied only when present, so a missing one stays unset on the ArcSegment
		// rather than being stored as null.
		if(s3 != null)
			result.setAttribute("wR", s3);
		if(s4 != null)
			result.setAttribute("hR", s4);
		if(s5 != null)
			result.setAttribute("stAng", s5);
		if(s6 != null)
			result.setAttribute("swAng", s6);
	}

	@Override
	public void onElementEnd(String s, String s1, String s2) {
		if(child.getResult() != null){
		}
	}

}
