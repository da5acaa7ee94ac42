/*
 * Builds a ChartNode for a chart element: onElementInit creates the node, onElementStart picks a
 * sub-parser for each nested element by its local name, and onElementEnd stores that sub-parser's
 * non-null result on the node, keyed by the same name. Text content is ignored.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.ooxml.chart.ChartNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ChartElementParser extends ElementHandler {

	public ChartElementParser(XmlHandler paramContent){
		super(paramContent);
	}

	@Override
	public void onElementStart(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		// Names are matched ignoring case, so plotArea and PlotArea go to the same parser.
		if (paramString2.equalsIgnoreCase("plotArea"))
		{
			this.child = new PlotAreaParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		if (paramString2.equalsIgnoreCase("title"))
		{
			this.child = new TitleParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		if (paramString2.equalsIgnoreCase("legend"))
		{
			this.child = new LegendParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		
		// Any other element still gets a child handler, so onElementEnd has one to read, and
		// whatever that handler returns is stored under its name too.
		this.child = getHelper();
		this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	}

	@Override
	public void onElementInit(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		this.result = new ChartNode();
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
