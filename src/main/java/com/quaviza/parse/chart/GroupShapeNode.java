package com.quaviza.parse.chart;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parse.DocumentParser;

import org.xml.sax.Attributes;

/**
 * Document-level parser that hands chartSpace to OleObjectNode and uses that result as its own.
 */
public class GroupShapeNode extends DocumentParser {

	public GroupShapeNode(BaseColorParser paramContent){
		super(paramContent);
	}

	@Override
	public void onElementStart(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		// Other elements do not replace child.
		if (paramString2.equalsIgnoreCase("chartSpace"))
		{
			this.child = new OleObjectNode(this.helper);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
	}

	@Override
	public void onEndElement(String paramString1, String paramString2,
			String paramString3) {
		// A null child result leaves the previous result in place.
		XmlNode node = this.child.getResult();
		if (node!=null){
			this.result = node;
		}
	
	}
}
