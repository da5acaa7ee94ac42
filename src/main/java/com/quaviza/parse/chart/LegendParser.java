/*
 * Builds a LegendNode for a legend element. Two settings, legendPos and overlay, are copied from
 * their val attribute onto the node. layout, spPr and txPr go to their own parsers, and every
 * non-null result is stored on close under its local name. onElementInit must have created the
 * node before these writes.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.ooxml.chart.LegendNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class LegendParser extends ElementHandler {

	public LegendParser(XmlHandler paramContent){
		super(paramContent);
	}

	@Override
	public void onElementStart(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		if (paramString2.equalsIgnoreCase("legendPos"))
		{
			// Only a present val is copied, so legendPos without val leaves the attribute unset.
			// The value is kept as text: "r" stays the string "r".
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("legendPos", str);
			return;
		}
		if (paramString2.equalsIgnoreCase("overlay"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("overlay", str);
			return;
		}
		if (paramString2.equalsIgnoreCase("layout"))
		{
			this.child = new LayoutParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		if (paramString2.equalsIgnoreCase("spPr"))
		{
			this.child = new com.quaviza.i.drawing.ShapePropsParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		if (paramString2.equalsIgnoreCase("txPr"))
		{
			this.child = new TextPropertiesParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		
		// Anything else is routed to the helper, and its result, if it has one, is stored under
		// its own name too.
		this.child = getHelper();
		this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	}

	@Override
	public void onElementInit(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		this.result = new LegendNode();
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
