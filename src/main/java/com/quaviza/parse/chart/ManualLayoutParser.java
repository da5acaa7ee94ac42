/*
 * Flattens a manualLayout element into attributes of a ManualLayoutNode. For each of nine known
 * children it copies the val attribute under that child's name, and it builds no child nodes.
 * onElementEnd is empty, so anything handled by the helper is dropped.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.ooxml.chart.ManualLayoutNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ManualLayoutParser extends ElementHandler {

	public ManualLayoutParser(XmlHandler paramContent){
		super(paramContent);
	}

	@Override
	public void onElementStart(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		// Each setting is written only when val is present, and only as the raw string; none is
		// parsed as a number here.
		if (paramString2.equalsIgnoreCase("layoutTarget"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("layoutTarget", str);
			return;
		}

		if (paramString2.equalsIgnoreCase("xMode"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("xMode", str);
			return;
		}
		if (paramString2.equalsIgnoreCase("yMode"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("yMode", str);
			return;
		}
		if (paramString2.equalsIgnoreCase("wMode"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("wMode", str);
			return;
		}
		if (paramString2.equalsIgnoreCase("hMode"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("hMode", str);
			return;
		}

		// x, y, w and h are matched ignoring case like every other name, so an element named X
		// also lands in the x attribute. Their values stay text: "0.05" is stored as "0.05".
		if (paramString2.equalsIgnoreCase("x"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("x", str);
			return;
		}
		if (paramString2.equalsIgnoreCase("y"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("y", str);
			return;
		}
		if (paramString2.equalsIgnoreCase("w"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("w", str);
			return;
		}
		if (paramString2.equalsIgnoreCase("h"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("h", str);
			return;
		}

		// Unknown children still get a handler, but onElementEnd does nothing, so their results
		// never reach the node.
		this.child = getHelper();
		this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	}

	@Override
	public void onElementInit(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		this.result = new ManualLayoutNode();
	}

	@Override
	public void onElementEnd(String paramString1, String paramString2,
			String paramString3) {
	}

	@Override
	public void onCharacters(char[] paramArrayOfChar, int paramInt1, int paramInt2) {
	}
}
