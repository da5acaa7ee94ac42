/*
 * Builds a MarkerNode. symbol and size are copied from their val attributes, spPr goes to
 * ShapePropsParser, and each non-null result from a child parser is stored on close under that
 * child's local name.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.ooxml.chart.MarkerNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class MarkerParser extends ElementHandler {

	public MarkerParser(XmlHandler paramContent){
		super(paramContent);
	}

	@Override
	public void onElementStart(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		if (paramString2.equalsIgnoreCase("symbol"))
		{
			// An absent val leaves symbol unset. Values that are present are kept as given, so
			// size val="7" becomes the string "7".
			String symVal = paramAttributes.getValue("val");
			
			if (symVal!=null)
				this.result.setAttribute("symbol", symVal);
			return;
		}
		if (paramString2.equalsIgnoreCase("size"))
		{
			String sizeVal = paramAttributes.getValue("val");
			
			if (sizeVal!=null)
				this.result.setAttribute("size", sizeVal);
			return;
		}
		if (paramString2.equalsIgnoreCase("spPr"))
		{
			this.child = new com.quaviza.i.drawing.ShapePropsParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		
		// Any other child goes to the helper, and whatever it returns is also stored by name,
		// alongside spPr.
		this.child = getHelper();
		this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	}

	@Override
	public void onElementInit(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		this.result = new MarkerNode();
	}

	@Override
	public void onElementEnd(String paramString1, String paramString2,
			String paramString3) {
		XmlNode node = this.child.getResult();
		if (node!=null){
			this.result.putChild(paramString2, node);
		}
	}

	@Override
	public void onCharacters(char[] paramArrayOfChar, int paramInt1, int paramInt2) {
	}
}
