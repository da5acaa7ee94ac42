/*
 * Wraps a paragraph element in a TextRun node: extLst goes to the helper, and every other nested
 * element is parsed by ParagraphPropertiesHandler.
 */
package com.quaviza.drawing.text2;

import com.quaviza.drawing.text.TextRun;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TextParagraphHandler extends ElementHandler
{
	public TextParagraphHandler (XmlHandler document)
	{
		super (document);
	}	

	@Override
	public void onElementInit  (String uri, String localName, String qName, Attributes attributes)
	{
		result = new TextRun ();
	}

	@Override
	public void onElementStart (String uri, String localName, String qName, Attributes attributes)
	{
		if      (localName.equalsIgnoreCase ("extLst")) (child = getHelper ()).beginElement (uri, localName, qName, attributes);
		else                                            (child = new ParagraphPropertiesHandler (document)).beginElement (uri, localName, qName, attributes);
	}
	
	@Override
	public void onCharacters   (char [] ch, int start, int length) {}

	@Override
	public void onElementEnd   (String uri, String localName, String qName)
	{
		XmlNode node = child.getResult ();
		
		if (node != null)
		{
			String name = node.name;
			
			// Results are keyed by the node's own name field rather than the element's local name,
			// and a node whose name is null is not added.
			if (name != null) result.putChild (name, node);
		}
	}
}
