/*
 * Builds a ParagraphProperties node from a paragraph-properties element. onElementInit creates the
 * node through createParagraphProperties and copies whichever of seven layout attributes are
 * present. onElementStart routes nested elements: defRPr, the three spacing kinds, buBlip and
 * buClr go to child parsers, whose results onElementEnd attaches by local name. buNone, buChar,
 * buAutoNum and buFont become child nodes immediately, and anything else falls to the inherited
 * helper.
 */
package com.quaviza.drawing.text2;

import com.quaviza.drawing.text.ParagraphProperties;
import com.quaviza.i.drawing.RunPropertiesParser;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ParagraphPropertiesHandler extends ElementHandler
{
	public ParagraphPropertiesHandler (XmlHandler document)
	{
		super (document);
	}

	@Override
	public void onElementStart (String uri, String localName, String qName, Attributes attributes)
	{		
		if      (localName.equalsIgnoreCase ("defRPr"    )) (child = new RunPropertiesParser (document)).beginElement (uri, localName, qName, attributes);
		else if (localName.equalsIgnoreCase ("spcBef"    )) (child = new SpacingHandler (document)).beginElement (uri, localName, qName, attributes);
		else if (localName.equalsIgnoreCase ("lnSpc"     )) (child = new SpacingHandler (document)).beginElement (uri, localName, qName, attributes);
		else if (localName.equalsIgnoreCase ("spcAft"    )) (child = new SpacingHandler (document)).beginElement (uri, localName, qName, attributes);
		else if (localName.equalsIgnoreCase ("buNone"    ))
		{
			XmlNode node = new XmlNode ();
			node.name    = "buNone";
			
			result.putChild ("buNone"    , node);	
		}
		else if (localName.equalsIgnoreCase ("buChar"    ))
		{
			// Only the char attribute is kept; a buChar without it still records that a character
			// bullet was chosen.
			XmlNode _char     = new XmlNode     ();
			_char       .name = "buChar";
			
			String character  = attributes.getValue ("char");
			
			if (character != null) _char.putAttribute ("char", character);
			
			result.putChild ("buChar"    , _char);
		}
		else if (localName.equalsIgnoreCase ("buAutoNum" ))
		{
			XmlNode autonum  = new XmlNode     ();			
			autonum.name     = "buAutoNum";
			
			// Values are copied as strings, so a startAt of "3" stays the text "3" and no
			// numbering is computed here.
			String type      = attributes.getValue ("type");
			String startAt   = attributes.getValue ("startAt");
			
			if (type    != null) autonum.putAttribute ("type", type);
			if (startAt != null) autonum.putAttribute ("startAt", startAt);
			
			result.putChild ("buAutoNum" , autonum); 
		}
		else if (localName.equalsIgnoreCase ("buBlip"    )) (child = new BulletBlipHandler  (document)).beginElement (uri, localName, qName, attributes);
		else if (localName.equalsIgnoreCase ("buClr"     )) (child = new ColorChoiceHandler (document)).beginElement (uri, localName, qName, attributes);
		else if (localName.equalsIgnoreCase ("buFont"))
		{
			XmlNode node       = new XmlNode (); 
			node    .name      = "buFont";
			
			String charset     = attributes.getValue ("charset"   );
			String pitchFamily = attributes.getValue ("pitchFamily");
			String typeface    = attributes.getValue ("typeface"  );
			
			if (charset     != null) node.putAttribute ("charset", charset);
			if (pitchFamily != null) node.putAttribute ("pitchFamily", pitchFamily);
			if (typeface    != null) node.putAttribute ("typeface", typeface);
			
			result.putChild ("buFont", node);
		}
		else (child = getHelper ()).beginElement (uri, localName, qName, attributes);
	}
	
	/**
	 * onElementInit obtains its result through this method, so replacing it changes the node type
	 * that every later putAttribute and putChild call fills.
	 */
	public void  createParagraphProperties ()
	{
		result = new ParagraphProperties ();
	}
	
	@Override
	public void onElementInit  (String uri, String localName, String qName, Attributes attributes)
	{
		createParagraphProperties ();
		
		String marL      = attributes.getValue ("marL");
		String marR      = attributes.getValue ("marR");
		String lvl       = attributes.getValue ("lvl");
		String indent    = attributes.getValue ("indent");
		String algn      = attributes.getValue ("algn");
		String defTabSz  = attributes.getValue ("defTabSz");
		String fontAlgn  = attributes.getValue ("fontAlgn");
		
		// Each attribute is copied only when present and as its raw string, so marL="100" is
		// stored as the text "100" with no scaling.
		if (lvl      != null) result.putAttribute ("lvl"      , lvl);
		if (algn     != null) result.putAttribute ("algn"     , algn);
		if (fontAlgn != null) result.putAttribute ("fontAlgn" , fontAlgn);
		if (indent   != null) result.putAttribute ("indent"   , indent);
		if (defTabSz != null) result.putAttribute ("defTabSz" , defTabSz);
		if (marL     != null) result.putAttribute ("marL"     , marL);
		if (marR     != null) result.putAttribute ("marR"     , marR);
	}
	
	@Override
	public void onCharacters   (char [] ch, int start, int length) {}
	@Override
	public void onElementEnd   (String uri, String localName, String qName)
	{
		// child is whichever parser onElementStart last assigned, and a null result from it is
		// skipped.
		XmlNode node = child.getResult ();
		
		if (node != null) result.putChild (localName, node);
	}
}
