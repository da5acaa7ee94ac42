/*
 * Builds a Paragraph. r goes to TextRunParser, pPr to ParagraphPropertiesParser and fld to
 * RunHandler, and their non-null results are appended on close. Direct text is ignored, and helper
 * results for other elements are dropped.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.ooxml.chart.Paragraph;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ParagraphParser extends ElementHandler {

	public ParagraphParser(XmlHandler paramContent){
		super(paramContent);
	}

	@Override
	public void onElementStart(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		if (paramString2.equalsIgnoreCase("r"))
		{
			this.child = new TextRunParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		if (paramString2.equalsIgnoreCase("pPr"))
		{
			this.child = new ParagraphPropertiesParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		if (paramString2.equalsIgnoreCase("fld"))
		{
			this.child = new com.quaviza.i.drawing.RunHandler(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		
		this.child = getHelper();
		this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	}

	@Override
	public void onElementInit(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		this.result = new Paragraph();
	}

	@Override
	public void onElementEnd(String paramString1, String paramString2,
			String paramString3) {
		XmlNode node = this.child.getResult();
		if (node!=null){
			// All three kinds are appended with addChild into one list, so document order is kept:
			// pPr, r, fld, r gives four children in that order, with no key naming them.
			if (paramString2.equalsIgnoreCase("r")){
				this.result.addChild(node);
			}
			else if (paramString2.equalsIgnoreCase("pPr")){
				this.result.addChild(node);	
			}
			else if (paramString2.equalsIgnoreCase("fld")){
				this.result.addChild(node);	
			}

		}
	}

	@Override
	public void onCharacters(char[] paramArrayOfChar, int paramInt1, int paramInt2) {
		
	}
}
