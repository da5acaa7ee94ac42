/*
 * Collects a bullet-picture element into a ListStyle node. A nested blip goes to BlipParser and
 * anything else to the inherited helper, and onElementEnd attaches the child's result.
 */
package com.quaviza.drawing.text2;

import com.quaviza.drawing.text.ListStyle;
import com.quaviza.i.drawing.BlipParser;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class BulletBlipHandler extends ElementHandler
{
	public BulletBlipHandler (XmlHandler document)
	{
		super (document);
	}
	
	@Override
	public void onElementStart (String uri, String localName, String qName, Attributes attributes)
	{		
		if (localName.equalsIgnoreCase ("blip")) (child = new BlipParser (document)).beginElement (uri, localName, qName, attributes);
		else (child = getHelper ()).beginElement (uri, localName, qName, attributes);
	}
	
	@Override
	public void onElementInit  (String uri, String localName, String qName, Attributes attributes)
	{
		result         = new ListStyle ();
	}
	
	@Override
	public void onElementEnd   (String uri, String localName, String qName)
	{
		XmlNode node = child.getResult ();
		
		if (node != null)
		{
			// A result named "blip" is stored under "blip" whichever element ended, and any other
			// result is keyed by the ending element's local name.
			if (node.name.equalsIgnoreCase ("blip")) result.putChild ("blip"     , node);
			else                                     result.putChild (localName, node);
		}
	}
	
	@Override
	public void onCharacters (char [] ch, int start, int length) {}
}
