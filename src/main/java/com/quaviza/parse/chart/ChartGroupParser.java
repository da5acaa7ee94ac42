/*
 * Works in two phases. onElementInit creates the ChartGroupNode. Each nested element is then
 * either copied onto the node at once in onElementStart, or handed to a sub-parser whose result
 * onElementEnd attaches. The setting branches write into result directly, so they depend on
 * onElementInit having run first.
 */
package com.quaviza.parse.chart;

import com.quaviza.model.XmlHandler;
import com.quaviza.model.PackageUtils;
import com.quaviza.model.XmlNode;
import com.quaviza.presentation.ChartGroupNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Parses one chart-type group, such as barChart or pieChart, into a ChartGroupNode. Series
 * become ordered children and simple settings become attributes.
 */
public class ChartGroupParser extends ElementHandler {

	public ChartGroupParser(XmlHandler paramContent){
		super(paramContent);
	}

	@Override
	public void onElementStart(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		if (paramString2.equalsIgnoreCase("ser"))
		{
			this.child = new SeriesParser(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		if (paramString2.equalsIgnoreCase("dLbls"))
		{
			this.child = new DataLabelsHandler(this.document);
			this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
			return;
		}
		if (paramString2.equalsIgnoreCase("barDir"))
		{
			// A setting is copied only when val is present, so a grouping element without val
			// leaves the grouping attribute unset rather than empty.
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("barDir", str);
			return;
		}
		if (paramString2.equalsIgnoreCase("grouping"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("grouping", str);
			return;
		}
		if (paramString2.equalsIgnoreCase("marker"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("marker", str);
			return;
		}
		if (paramString2.equalsIgnoreCase("radarStyle"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("radarStyle", str);
			return;
		}
		if (paramString2.equalsIgnoreCase("scatterStyle"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("scatterStyle", str);
			return;
		}
	    // Unlike the settings, each axId becomes its own child node typed AXIS_ID. A group that
	    // references two axes gets two such children, interleaved with the series in document
	    // order. The value is stored even when val is missing, in which case it is null.
	    if (paramString2.equalsIgnoreCase("axId"))
	    {
	      String str = paramAttributes.getValue("val");
	      XmlNode localXmlNode = new XmlNode();
	      localXmlNode.name = "axId";
	      localXmlNode.value = str;
	      localXmlNode.type = PackageUtils.AXIS_ID;
	      this.result.addChild(localXmlNode);
	      return;
	    }
		if (paramString2.equalsIgnoreCase("gapWidth"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("gapWidth", str);
			return;
		}
		if (paramString2.equalsIgnoreCase("overlap"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("overlap", str);
			return;
		}
		if (paramString2.equalsIgnoreCase("varyColors"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("varyColors", str);
			return;
		}
		if (paramString2.equalsIgnoreCase("firstSliceAng"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("firstSliceAng", str);
			return;
		}
		if (paramString2.equalsIgnoreCase("holeSize"))
		{
			String str = paramAttributes.getValue("val");
			if (str!=null)
				this.result.setAttribute("holeSize", str);
			return;
		}
		// hiLowLines and upDownBars are skipped here: no attribute is set and no child handler is
		// created for them.
		if (paramString2.equalsIgnoreCase("hiLowLines")) {
		      return;
		}
		if (paramString2.equalsIgnoreCase("upDownBars")) {
			return;
		}		

		// Every other element goes to the helper from getHelper(). Its result is not kept, because
		// onElementEnd attaches only ser and dLbls.
		this.child = getHelper();
		this.child.beginElement(paramString1, paramString2, paramString3, paramAttributes);
	}

	@Override
	public void onElementInit(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes) {
		this.result = new ChartGroupNode();
	}

	@Override
	public void onElementEnd(String paramString1, String paramString2,
			String paramString3) {
		// Series are appended with addChild and tagged SERIES, so their order follows the
		// document: three ser elements give three SERIES children in that order. dLbls is stored
		// under its name instead.
		XmlNode node = this.child.getResult();
		if (node!=null){
			if (paramString2.equalsIgnoreCase("ser")){
			    node.type = PackageUtils.SERIES;
				this.result.addChild(node);
			}
			else if (paramString2.equalsIgnoreCase("dLbls"))
				this.result.putChild(paramString2, node);
		}
	}

	@Override
	public void onCharacters(char[] paramArrayOfChar, int paramInt1, int paramInt2) {
	}
}
