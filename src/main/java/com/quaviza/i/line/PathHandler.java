package com.quaviza.i.line;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.h.geometry.Path2;
import com.quaviza.h.geometry.CloseSegment;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 *        <xsd:element name="close" type="CT_Path2DClose"/>
 *        <xsd:element name="moveTo" type="CT_Path2DMoveTo"/>
 *        <xsd:element name="lnTo" type="CT_Path2DLineTo"/>
 *        <xsd:element name="arcTo" type="CT_Path2DArcTo"/>
 *        <xsd:element name="quadBezTo" type="CT_Path2DQuadBezierTo"/>
 *        <xsd:element name="cubicBezTo" type="CT_Path2DCubicBezierTo"/>
 *    </xsd:sequence>
 *    <xsd:attribute name="w" type="ST_PositiveCoordinate" use="optional"/>
 *    <xsd:attribute name="h" type="ST_PositiveCoordinate" use="optional"/>
 *    <xsd:attribute name="fill" type="s:ST_PathFillMode" use="optional" default="norm"/>
 *    <xsd:attribute name="stroke" type="xsd:boolean" use="optional" default="true"/>
 *
 */
public class PathHandler extends ElementHandler{

	public PathHandler(XmlHandler document){
		super(document);
	}
	
	/**
	 * Each drawing command gets its own handler. close has no content, so its CloseSegment is
	 * appended directly with the element name as its name.
	 */
	@Override
	public void onElementStart(String s,String s1,String s2,Attributes attributes){
		if(s1.equalsIgnoreCase("close")){
			CloseSegment pathClose = new CloseSegment();
			pathClose.name = s1;
			result.addChild(pathClose);
		}else if(s1.equalsIgnoreCase("moveTo")){
			child = new MoveToHandler(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("lnTo")){
			child = new LnToHandler(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("arcTo")){
			child = new ArcToHandler(document);
			child.beginElement(s, s1, s2,attributes);
		}else if(s1.equalsIgnoreCase("quadBezTo")){
			child = new QuadBezToHandler(document);
			child.beginElement(s, s1, s2, attributes);
		}else if(s1.equalsIgnoreCase("cubicBezTo")){
			child = new CubicBezToHandler(document);
			child.beginElement(s, s1, s2, attributes);
		}else{
			child = getHelper();
			child.beginElement(s, s1, s2, attributes);
		}
	}

	@Override
	public void onElementInit(String s,String s1,String s2,Attributes attributes){
		// w, h, fill and stroke are copied only when present. The schema defaults for fill and
		// stroke are not filled in here, so an absent one stays unset.
		result = new Path2();
		String s3 = attributes.getValue("w");
		String s4 = attributes.getValue("h");
		String s5 = attributes.getValue("fill");
		String s6 = attributes.getValue("stroke");
		if(s3 != null)
			result.setAttribute("w", s3);
		if(s4 != null)
			result.setAttribute("h", s4);
		if(s5 != null)
			result.setAttribute("fill",s5);
		if(s6 != null)
			result.setAttribute("stroke",s6);
	}

	@Override
	public void onElementEnd(String s,String s1,String s2){
		// Commands are appended in document order, which is the order the path is drawn in.
		XmlNode xmlNode = child.getResult();
		if(xmlNode != null)
			result.addChild(xmlNode);
	}

}//end PathHandler class
