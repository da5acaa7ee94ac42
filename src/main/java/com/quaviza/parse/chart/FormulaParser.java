/*
 * Collects the text of a formula element into the value of a FormulaNode created in onElementInit.
 * Nested elements get no handler, and the close does nothing.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.ooxml.chart.FormulaNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class FormulaParser extends ElementHandler {

	public FormulaParser(XmlHandler paramContent){
		super(paramContent);
	}

	@Override
	public void onElementStart(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
	}

	@Override
	public void onElementInit(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		this.result = new FormulaNode();
	}

	@Override
	public void onElementEnd(String paramString1, String paramString2,
			String paramString3) {
	}

	@Override
	public void onCharacters(char[] paramArrayOfChar, int paramInt1, int paramInt2) {
	    // Text may arrive in pieces, so each piece is appended: a formula delivered as "Sheet1!$B"
	    // and then "$2:$B$5" ends as "Sheet1!$B$2:$B$5". An empty element leaves value null.
	    String characters = new String(paramArrayOfChar, paramInt1, paramInt2);
		if (this.result.value==null)
			this.result.value = characters;
		else
			this.result.value = this.result.value.concat(characters);
	}
}
