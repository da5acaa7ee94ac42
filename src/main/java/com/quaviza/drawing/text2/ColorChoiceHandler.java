/*
 * Parses a colour-choice element, such as a bullet colour, into a holder node with one child per
 * colour element met. onElementInit creates the holder. onElementStart picks one of six colour
 * parsers by local name, ignoring case, or falls back to the helper. onElementEnd stores the
 * active child's result under the element's local name.
 */
package com.quaviza.drawing.text2;

import com.quaviza.drawing.text.TextBody;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.fill.HslColorParser;
import com.quaviza.parser.fill.PresetColorParser;
import com.quaviza.parser.fill.SchemeColorParser;
import com.quaviza.parser.fill.ScrgbColorParser;
import com.quaviza.parser.fill.SrgbColorParser;
import com.quaviza.parser.fill.SystemColorParser;

import org.xml.sax.Attributes;

public class ColorChoiceHandler extends ElementHandler
{
	public ColorChoiceHandler (XmlHandler document)
	{
		super (document);
	}	

	@Override
	public void onElementInit  (String uri, String localName, String qName, Attributes attributes)
	{
		// The holder is a TextBody; within this class it only ever receives putChild calls, never
		// attributes.
		result = new TextBody ();
	}

	@Override
	public void onElementStart (String uri, String localName, String qName, Attributes attributes)
	{
		if      (localName.equalsIgnoreCase ("scrgbClr"  )) (child = new ScrgbColorParser   (document)).beginElement (uri, localName, qName, attributes);
		else if (localName.equalsIgnoreCase ("srgbClr"   )) (child = new SrgbColorParser    (document)).beginElement (uri, localName, qName, attributes);
		else if (localName.equalsIgnoreCase ("hslClr"    )) (child = new HslColorParser     (document)).beginElement (uri, localName, qName, attributes);
		else if (localName.equalsIgnoreCase ("sysClr"    )) (child = new SystemColorParser  (document)).beginElement (uri, localName, qName, attributes);
		else if (localName.equalsIgnoreCase ("schemeClr" )) (child = new SchemeColorParser  (document)).beginElement (uri, localName, qName, attributes);
		else if (localName.equalsIgnoreCase ("prstClr"   )) (child = new PresetColorParser  (document)).beginElement (uri, localName, qName, attributes);
		else (child   = getHelper ()).beginElement (uri, localName, qName, attributes);
	}
	
	@Override
	public void onCharacters   (char [] ch, int start, int length) {}

	@Override
	public void onElementEnd   (String uri, String localName, String qName)
	{
		XmlNode node = child.getResult ();
		
		// A null child result adds nothing; otherwise the key is the local name, so a nested
		// srgbClr is stored as "srgbClr".
		if (node != null) result.putChild (localName, node);
	}
}
