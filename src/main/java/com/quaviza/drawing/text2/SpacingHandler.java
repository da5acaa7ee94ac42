/*
 * Reduces a spacing element to a SpacingValue whose attributes record how the spacing is given. A
 * nested spcPct or spcPts contributes its val under its own element name, so an spcPct with val 90
 * becomes the attribute spcPct = "90".
 */
package com.quaviza.drawing.text2;

import com.quaviza.drawing.text.SpacingValue;
import com.quaviza.model.XmlHandler;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class SpacingHandler extends ElementHandler
{
	public SpacingHandler (XmlHandler document)
	{
		super (document);
	}	

	@Override
	public void onElementInit  (String uri, String localName, String qName, Attributes attributes)
	{
		result = new SpacingValue ();
	}

	@Override
	public void onElementStart (String uri, String localName, String qName, Attributes attributes)
	{
		if      (localName.equalsIgnoreCase ("spcPct"  ))
		{
			String val  = attributes.getValue ("val");
			
			if (val != null) result.putAttribute ("spcPct", val);
		}
		else if (localName.equalsIgnoreCase ("spcPts"  ))
		{
			String val  = attributes.getValue ("val");
			
			if (val != null) result.putAttribute ("spcPts", val);
		}
		else (child = getHelper ()).beginElement (uri, localName, qName, attributes);
	}
	
	@Override
	public void onCharacters   (char [] ch, int start, int length) {}
	@Override
	public void onElementEnd   (String uri, String localName, String qName) {}
}
