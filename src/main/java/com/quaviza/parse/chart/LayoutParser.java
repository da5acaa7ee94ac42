/*
 * onElementInit creates the LayoutNode before any nested element is seen. onElementEnd stores each
 * nested element's non-null result keyed by its local name, so a manualLayout ends up under
 * "manualLayout".
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.presentation.LayoutNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Parses a layout element into a LayoutNode. manualLayout goes to ManualLayoutParser and other
 * children go to getHelper().
 */
public class LayoutParser extends ElementHandler {

	public LayoutParser(XmlHandler paramContent){
		super(paramContent);
	}

	@Override
	public void onElementStart(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		if (paramString2.equalsIgnoreCase("manualLayout"))
		{
			this.child = new ManualLayoutParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		
		// Elements other than manualLayout still get a handler, so onElementEnd has a result to
		// read, and anything that handler returns is kept under its name as well.
		this.child = getHelper();
		this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	}

	@Override
	public void onElementInit(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		this.result = new LayoutNode();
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
