package com.quaviza.parse.chart;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.chart.NumRef;
import com.quaviza.parse.ElementParser;

import org.xml.sax.Attributes;

/**
 * Parses a numRef element into a NumRef node.
 */
public class NumRefParser extends ElementParser {

	public NumRefParser(BaseColorParser paramContent){
		super(paramContent);
	}

	@Override
	public void onElementStart(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		if (paramString2.equalsIgnoreCase("numCache"))
		{
			this.child = new GraphicDataNode(this.helper);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		
		this.child = getHelper();
		this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	}

	@Override
	public void createElement(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		this.result = new NumRef();
	}

	@Override
	public void onElementEnd(String paramString1, String paramString2,
			String paramString3) {
		XmlNode node = this.child.getResult();
		if (node!=null){
			// Only the cache is kept, under the key "numCache". Results of other children, such as
			// the formula sent to getHelper(), are dropped.
			if (paramString2.equalsIgnoreCase("numCache")){
				this.result.putChild("numCache", node);
			}
		}
	}

	@Override
	public void onCharacters(char[] paramArrayOfChar, int paramInt1, int paramInt2) {
	}
}
