/*
 * Builds a plain XmlNode for a gridlines element. spPr goes to ShapePropsParser and anything else
 * goes to the helper, and each non-null child result is kept under its local name.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GridlinesParser extends ElementHandler {

	public GridlinesParser(XmlHandler paramContent){
		super(paramContent);
	}

	@Override
	public void onElementStart(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		if (paramString2.equalsIgnoreCase("spPr"))
		{
			this.child = new com.quaviza.i.drawing.ShapePropsParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		
		this.child = getHelper();
		this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	}

	@Override
	public void onElementInit(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		result = new XmlNode();
		// The name is fixed to majorGridlines whatever element this parser was started on, so a
		// node built for any other gridlines element carries the same name.
		this.result.name = "majorGridlines";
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
