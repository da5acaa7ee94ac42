/*
 * Turns a line-properties element and its nested elements into a LineStyle node. onElementInit
 * creates that node and copies the w, cap, cmpd and algn attributes. onElementStart then sorts
 * each nested element: fill kinds go to dedicated fill parsers, while join styles, arrowhead ends
 * and prstDash become child nodes on the spot, with their attributes. Anything unrecognised goes
 * to the inherited helper, and onElementEnd attaches whatever node the current child parser
 * produced.
 */
package com.quaviza.drawing.line;

import com.quaviza.drawing.theme.LineStyle;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.fill.ColorListParser;
import com.quaviza.parser.fill.EmptyBlockParser;
import com.quaviza.parser.fill.GradientParser;
import com.quaviza.parser.fill.PatternFillParser;

import org.xml.sax.Attributes;

public class LineStyleHandler extends ElementHandler
{
	public LineStyleHandler (XmlHandler document)
	{
		super (document);
	}

	@Override
	public void onElementInit  (String uri, String localName, String qName, Attributes attributes)
	{
		// Each line element starts a fresh LineStyle, and onElementStart and onElementEnd write
		// into this object, so they depend on this call having run first.
		result = new LineStyle ();
		
		String w     = attributes.getValue ("w");
		String cap   = attributes.getValue ("cap");
		String cmpd  = attributes.getValue ("cmpd");
		String algn  = attributes.getValue ("algn");
		
		// Only attributes present on the element are copied, as raw strings with no parsing, so an
		// absent w leaves no "w" key at all rather than a default.
		if (w    != null) result.putAttribute ("w"   , w);
		if (cap  != null) result.putAttribute ("cap" , cap);
		if (cmpd != null) result.putAttribute ("cmpd", cmpd);
		if (algn != null) result.putAttribute ("algn", algn);
	}
	
	@Override
	public void onElementStart (String uri, String localName, String qName, Attributes attributes)
	{		
		// Fill elements go to their own parsers, held in child, and onElementEnd later attaches
		// each finished node under the element's local name, so a solidFill ends up keyed
		// "solidFill". Matching ignores case.
		if      (localName.equalsIgnoreCase ("noFill"   )) (child = new EmptyBlockParser  (document)).beginElement (uri, localName, qName, attributes);
		else if (localName.equalsIgnoreCase ("solidFill")) (child = new ColorListParser   (document)).beginElement (uri, localName, qName, attributes);
		else if (localName.equalsIgnoreCase ("gradFill" )) (child = new GradientParser    (document)).beginElement (uri, localName, qName, attributes);
		else if (localName.equalsIgnoreCase ("pattFill" )) (child = new PatternFillParser (document)).beginElement (uri, localName, qName, attributes);
		else if (localName.equalsIgnoreCase ("round"    ))
		{
			XmlNode node = new XmlNode ();
			node.name    = "round";
			
			result.putChild ("round", node);
		}
		else if (localName.equalsIgnoreCase ("bevel"))
		{
			XmlNode node = new XmlNode ();
			node.name    = "bevel";
			
			result.putChild ("bevel", node);
		}
		else if (localName.equalsIgnoreCase ("miter"))
		{
			XmlNode node = new XmlNode ();
			node.name    = "miter";
			
			String lim   = attributes.getValue ("lim");
			
			if (lim  != null) node.putAttribute ("lim", lim);
			
			result.putChild ("miter", node);
		}
		else if (localName.equalsIgnoreCase ("headEnd"))
		{	
			// Arrowhead end nodes get no name; the only thing that tells them apart is the
			// "headEnd" or "tailEnd" key given to putChild, unlike round, bevel and miter, which
			// also set node.name.
			XmlNode node = new XmlNode ();
			
			String type  = attributes.getValue ("type");
			String w     = attributes.getValue ("w");
			String len   = attributes.getValue ("len");
			
			if (type != null) node.putAttribute ("type", type);
			if (w    != null) node.putAttribute ("w"   , w);
			if (len  != null) node.putAttribute ("len" , len);
			
			result.putChild ("headEnd", node);
		}
		else if (localName.equalsIgnoreCase ("tailEnd"))
		{	
			XmlNode node = new XmlNode ();
			
			String type  = attributes.getValue ("type");
			String w     = attributes.getValue ("w");
			String len   = attributes.getValue ("len");
			
			if (type != null) node.putAttribute ("type", type);
			if (w    != null) node.putAttribute ("w"   , w);
			if (len  != null) node.putAttribute ("len" , len);
			
			result.putChild ("tailEnd", node);
		}
		else if (localName.equalsIgnoreCase ("prstDash"))
		{
			XmlNode node = new XmlNode ();
			node.name    = "prstDash";
			
			String   val = attributes.getValue ("val");
			
			if (val != null) node.putAttribute ("val", val);
			
			result.putChild ("prstDash", node);
		}
		else (child = getHelper ()).beginElement (uri, localName, qName, attributes);
	}
	
	@Override
	public void onCharacters (char [] ch, int start, int length  )
	{
		
	}
	
	@Override
	public void onElementEnd   (String uri, String localName, String qName)
	{
		XmlNode node = child.getResult ();
		
		if (node != null) result.putChild (localName, node);
	}
}
