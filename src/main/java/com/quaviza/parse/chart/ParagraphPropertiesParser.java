/*
 * Reduces a paragraph-properties element to its defRPr. onElementInit creates no node; when defRPr
 * closes with a non-null result, that node becomes this parser's result. Every other child goes to
 * the helper and is discarded.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ParagraphPropertiesParser extends ElementHandler {

	public ParagraphPropertiesParser(XmlHandler paramContent){
		super(paramContent);
	}

	@Override
	public void onElementStart(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		if (paramString2.equalsIgnoreCase("defRPr"))
		{
			this.child = new com.quaviza.i.drawing.RunPropertiesParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		
		this.child = getHelper();
		this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	}

	@Override
	public void onElementInit(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
	}

	@Override
	public void onElementEnd(String paramString1, String paramString2,
			String paramString3) {
		XmlNode node = this.child.getResult();
		if (node!=null){
			if (paramString2.equalsIgnoreCase("defRPr")){
				// The defRPr node itself is returned, not a wrapper. If defRPr occurs more than
				// once, the last one wins. This class never assigns result anywhere else.
				this.result = node;
			}
		}
	}
}
