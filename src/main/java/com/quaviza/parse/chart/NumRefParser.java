/*
 * Builds a NumRef for a numeric reference. numCache goes to NumCacheParser, and its non-null
 * result is stored under "numCache". Every other child goes to the helper and its result is not
 * kept. Text is ignored.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.ooxml.chart.NumRef;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class NumRefParser extends ElementHandler {

	public NumRefParser(XmlHandler paramContent){
		super(paramContent);
	}

	@Override
	public void onElementStart(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		if (paramString2.equalsIgnoreCase("numCache"))
		{
			this.child = new NumCacheParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		
		this.child = getHelper();
		this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	}

	@Override
	public void onElementInit(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		this.result = new NumRef();
	}

	@Override
	public void onElementEnd(String paramString1, String paramString2,
			String paramString3) {
		XmlNode node = this.child.getResult();
		if (node!=null){
			// Only numCache is attached, so if the cache element is absent or yields null, the
			// NumRef has no numCache child.
			if (paramString2.equalsIgnoreCase("numCache")){
				this.result.putChild("numCache", node);
			}
		}
	}

	@Override
	public void onCharacters(char[] paramArrayOfChar, int paramInt1, int paramInt2) {
	}
}
