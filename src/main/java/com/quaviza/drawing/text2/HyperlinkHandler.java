/*
 * Produces a bare node named "hlinkClick"; this class reads no attributes and overrides only
 * onElementInit, leaving everything else to ElementHandler.
 */
package com.quaviza.drawing.text2;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

// a:hlinkClick
public class HyperlinkHandler extends ElementHandler
{
	public HyperlinkHandler (XmlHandler document)
	{
		super (document);
	}	

	@Override
	public void onElementInit  (String uri, String localName, String qName, Attributes attributes)
	{
		result = new XmlNode ();
		
		result.name     = "hlinkClick";
	}
}
