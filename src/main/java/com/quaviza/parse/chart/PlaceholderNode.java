package com.quaviza.parse.chart;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parse.ElementParser;

import org.xml.sax.Attributes;

/**
 * Parses pPr, but its result is only the defRPr run properties node.
 */
public class PlaceholderNode extends ElementParser {

	public PlaceholderNode(BaseColorParser paramContent){
		super(paramContent);
	}

	@Override
	public void onElementStart(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		if (paramString2.equalsIgnoreCase("defRPr"))
		{
			this.child = new com.quaviza.i.shape.RunPropsHandler(this.helper);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		
		this.child = getHelper();
		this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	}

	/**
	 * No node is made here. The result is set only when defRPr yields a non-null node on close.
	 */
	@Override
	public void createElement(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
	}

	@Override
	public void onElementEnd(String paramString1, String paramString2,
			String paramString3) {
		// Results of other pPr children are discarded.
		XmlNode node = this.child.getResult();
		if (node!=null){
			if (paramString2.equalsIgnoreCase("defRPr")){
				this.result = node;
			}
		}
	}
}
