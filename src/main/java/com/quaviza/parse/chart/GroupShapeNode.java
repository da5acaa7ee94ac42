/*
 * Works through DocumentHandler's onStartElement and onEndElement hooks rather than the
 * element-level ones, and finds the chart space by its local name, ignoring case.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.DocumentHandler;

import org.xml.sax.Attributes;

/**
 * Document-level parser that hands chartSpace to ChartSpaceParser and uses that result as its own.
 */
public class GroupShapeNode extends DocumentHandler {

	public GroupShapeNode(XmlHandler paramContent){
		super(paramContent);
	}

	@Override
	public void onStartElement(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		// Only chartSpace sets a child; other elements get no handler here.
		if (paramString2.equalsIgnoreCase("chartSpace"))
		{
			this.child = new ChartSpaceParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
	}

	@Override
	public void onEndElement(String paramString1, String paramString2,
			String paramString3) {
		// The result is replaced only when the child produced a node, so a null result leaves any
		// earlier result in place.
		XmlNode node = this.child.getResult();
		if (node!=null){
			this.result = node;
		}
	
	}
}
